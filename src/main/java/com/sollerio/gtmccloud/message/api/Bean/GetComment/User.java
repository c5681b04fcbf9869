package com.sollerio.gtmccloud.message.api.Bean.GetComment;

/**
 * The writer of a message: the same fields as a thread's author (name, file as the avatar, ...).
 */
public class User extends Author {
}
