package com.sollerio.gtmccloud.message.api.Bean.GetComment;

/**
 * The link row of a group's language: the same fields as in the create data.
 */
public class Pivot extends com.sollerio.gtmccloud.message.api.Bean.GetCreate.Pivot {
}
