package com.just.agentweb;

/** Stand-in for AgentWeb's PermissionInterceptor (not served by any registry). */
public interface PermissionInterceptor {
    /** Return true to refuse the page the permissions it asks for. */
    boolean intercept(String url, String[] permissions, String action);
}
