/*
 * Produces gametree hosts by taking each URL the tentree parser builds and rewriting its domain,
 * so areas, ports, paths and test switches follow tentree's logic unchanged. Only the three
 * service hosts at the end are built here, each choosing a test or live host from the configured
 * debug mode.
 */
package com.obvanix.sdk.channel.platform.network.gametree;

import com.obvanix.sdk.channel.platform.core.InstanceCore;

/**
 * Hosts of the gametree domain platform (DOMAIN_PLATFORM=gametree): the areas, ports, paths and test
 * switches of the tentree platform (network.tentree.UrlParser), each host on the gametree domain.
 */
public class UrlParser {
	/**
	 * The pattern is unanchored, so a subdomain prefix such as api. is kept; for gamehub-kr the
	 * shorter gamehub alternative is tried first, fails on the hyphen, and then gamehub-kr
	 * matches.
	 */
	private static final String TENTREE_DOMAINS = "(funbox|gamehub|gamehub-kr|playnet)\\.example";
	private static final String GAMETREE_DOMAIN = "sdkhost.example";

	private static String onGametree(String url) {
		// A null from the tentree parser stays null; every matching domain anywhere in the URL is
		// replaced, not only the host part.
		return url == null ? null : url.replaceAll(TENTREE_DOMAINS, GAMETREE_DOMAIN);
	}

	public static String getprofilekey() {
		return onGametree(com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getprofilekey());
	}

	public static String getHost() {
		return onGametree(com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getHost());
	}

	public static String getTokenHost() {
		return onGametree(com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getTokenHost());
	}

	public static String getBaseWebUrl() {
		return onGametree(com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getBaseWebUrl());
	}

	public static String getBBSWebUrl() {
		return onGametree(com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getBBSWebUrl());
	}

	public static String getCustomerServiceWebUrl() {
		return onGametree(com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getCustomerServiceWebUrl());
	}

	public static String getNoticeServiceUrl(String path) {
		return onGametree(com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getNoticeServiceUrl(path));
	}

	public static String getACTRequest(String urlStr) {
		return onGametree(com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getACTRequest(urlStr));
	}

	public static String getCustomerServiceHost(String urlStr) {
		return onGametree(com.obvanix.sdk.channel.platform.network.tentree.UrlParser.getCustomerServiceHost(urlStr));
	}

	public static String getChatMonitorHost(String path) {
		// Debug mode 1 selects the test host; 0 and any other value fall to the live host. path is
		// appended as is, so it must bring its own leading slash.
		switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				return "https://chat-monitortest.sdkhost.example" + path;
			case 0:
			default:
				return "https://chat-monitor.sdkhost.example" + path;
		}
	}

	public static String getStickFaceHost(String path) {
		// Same debug-mode switch and path rule as getChatMonitorHost.
		switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				return "https://activitytest.sdkhost.example" + path;
			case 0:
			default:
				return "https://activity.sdkhost.example" + path;
		}
	}

	public static String getUnionSdkServiceHost(String path) {
		// Same debug-mode switch and path rule as getChatMonitorHost.
		switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				return "https://stalonetest.sdkhost.example" + path;
			case 0:
			default:
				return "https://stalone.sdkhost.example" + path;
		}
	}
}
