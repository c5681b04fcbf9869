package com.sollerio.gtmccloud.message.api.Bean.GetComment;

/**
 * A person of the thread's audience, or of a group: the same fields as in the create data.
 */
public class UsersItem extends com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem {
}
