package com.just.agentweb;

/**
 * Stand-in for AgentWeb's MiddlewareWebClientBase (not served by any registry): a client placed
 * before the app's client; what it hands to super goes on to the app's client.
 */
public class MiddlewareWebClientBase extends WebViewClient {
}
