/*
 * Resolves the base URLs, hosts and profile key name the SDK uses for web pages, community,
 * customer service, billing, activity, notice and profile lookups. Each choice depends on the
 * PD_DOMAIN_AREA channel parameter and the debug mode from InstanceCore's config. Every method is
 * static and keeps no state: each call re-reads the area and the mode, lower-cases the area and
 * branches on the area code, then on mode 0 (release) or 1 (debug). In debug mode several methods
 * first read a URL override from a named channel parameter and use a built-in test host only when
 * that override is absent. Areas not listed fall to a final branch whose host differs between
 * methods, and three methods return null for a mode that is neither 0 nor 1.
 */
package com.obvanix.sdk.channel.platform.network.sugarfunglobal;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

public class UrlParser {
	
	/**
	 * Billing hosts. The SEA pair serves th, kr, jp, as and vn, plus every unlisted area in
	 * getHost; the US pair serves us. The STAGE variant is the debug fallback when
	 * debug_billing_url is not configured.
	 */
	private static final String SEA_STAGE_HOST = "https://sea-billingtest.platform.example";
	
	private static final String SEA_RELEASE_HOST = "https://sea-billing.platform.example";
	
	
	
    private static final String US_STAGE_HOST = "https://us-billingtest.platform.example";
	
	private static final String US_RELEASE_HOST = "https://us-billing.platform.example";
	
	/**
	 * Activity hosts with no trailing slash, used by getQQgroupHost and getCustomerServiceHost.
	 * The unprefixed RELEASE/STAGE pair serves tw and unlisted areas in those two methods, and
	 * only tw in getACTRequest.
	 */
	private static final String SEA_ACTIVITY_HOST = "https://sea-activity.platform.example";
	
	private static final String SEA_STAGE_ACTIVITY_HOST = "https://sea-activitytest.platform.example";
	
	private static final String US_ACTIVITY_HOST = "https://us-activity.platform.example";
	
	private static final String US_STAGE_ACTIVITY_HOST = "https://us-activitytest.platform.example";
	
	private static final String RELEASE_ACTIVITY_HOST = "https://activity.platform.example";
	
	private static final String STAGE_ACTIVITY_HOST = "https://activitytest.platform.example";
	
	private static final String SEA_ACTIVITY_HOST_REQUEST = SEA_ACTIVITY_HOST + "/";
	
	private static final String SEA_STAGE_ACTIVITY_HOST_REQUEST = SEA_STAGE_ACTIVITY_HOST + "/";
	
	private static final String US_ACTIVITY_HOST_REQUEST = US_ACTIVITY_HOST + "/";
	
	private static final String US_STAGE_ACTIVITY_HOST_REQUEST = US_STAGE_ACTIVITY_HOST + "/";
	
	private static final String RELEASE_ACTIVITY_HOST_REQUEST = RELEASE_ACTIVITY_HOST + "/";
	
	private static final String STAGE_ACTIVITY_HOST_REQUEST = STAGE_ACTIVITY_HOST + "/";
	
	/**
	 * Values compared with InstanceCore.getConfig().getDebugMode(). Methods that put release and
	 * default on the same label treat every value other than 1 as release. getTokenHost, getHost
	 * and getACTRequest instead return null for any value other than 0 or 1.
	 */
	private static final int DEBUG_MODE_RELEASE = 0;
	
    private static final int DEBUG_MODE_DEBUG = 1;
    
    public static String getBaseWebUrl() {
    	// Builds the main web base URL. The area value has to be non-null, because toLowerCase is
    	// called on it directly. Through that call the comparison ignores case, so "US" and "us"
    	// take the same branch. Only us maps to its own hosts; th, kr, as, jp, vn and unlisted
    	// areas all resolve to the same www pair.
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
        String baseWebUrl = null;
        if(languageArea.toLowerCase().equals("th")) {
        	// Mode 1 reads the debug_base_web_url override. Mode 0 and any other value take the
        	// release URL, because release and default share a label.
        	switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	baseWebUrl = "https://www.platform.example";
                break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_base_web_url");
            	// Only a null parameter triggers the error log and the built-in QA fallback; any
            	// non-null configured value is returned as it is.
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_base_web_url debug url");
        			baseWebUrl = "https://qa-www.platform.example";
        		}
                break;
            }
        }else if(languageArea.toLowerCase().equals("kr")){
        	switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	baseWebUrl = "https://www.platform.example";
                break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_base_web_url");
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_base_web_url debug url");
        			baseWebUrl = "https://qa-www.platform.example";
        		}
                break;
            }
        }else if(languageArea.toLowerCase().equals("us")){
        	switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	baseWebUrl = "https://us.platform.example";
                break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_base_web_url");
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_base_web_url debug url");
        			baseWebUrl = "https://qa-us.platform.example";
        		}
                break;
            }
        }else if(languageArea.toLowerCase().equals("as")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
        	case DEBUG_MODE_RELEASE:
        	default:
            	baseWebUrl = "https://www.platform.example";
            	break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_base_web_url");
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_base_web_url debug url");
        			baseWebUrl = "https://qa-www.platform.example";
        		}
                break;
           }
        }else if(languageArea.toLowerCase().equals("jp")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
        	case DEBUG_MODE_RELEASE:
        	default:
            	baseWebUrl = "https://www.platform.example";
            	break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_base_web_url");
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_base_web_url debug url");
        			baseWebUrl = "https://qa-www.platform.example";
        		}
                break;
           }
        }else if(languageArea.toLowerCase().equals("vn")){
        	
    		switch (InstanceCore.getConfig().getDebugMode()) {
        	case DEBUG_MODE_RELEASE:
        	default:
            	baseWebUrl = "https://www.platform.example";
            	break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_base_web_url");
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_base_web_url debug url");
        			baseWebUrl = "https://qa-www.platform.example";
        		}
                break;
           }
        }else{
        	// Reached for any area not listed above, including tw. It behaves exactly like the th
        	// branch, so an unknown area still yields a URL rather than null.
        	switch (InstanceCore.getConfig().getDebugMode()) {
        	case DEBUG_MODE_RELEASE:
        	default:
            	baseWebUrl = "https://www.platform.example";
            	break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_base_web_url");
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_base_web_url debug url");
        			baseWebUrl = "https://qa-www.platform.example";
        		}
                break;
           }
        }
    
		return baseWebUrl;
	}
    /**
     * 获得BBS的url
     */
    public static String getBBSWebUrl() {
    	// Resolves the community (BBS) base URL, with three outcomes. kr has its own domain, as
    	// has the sea community hosts, and every other area (th, us, jp, vn, tw and unlisted ones)
    	// uses the ma-community pair. The debug override key is debug_bbs_web_url, and only a null
    	// value falls back to the built-in QA host.
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
        String baseWebUrl = null;
        // kr resolves to platform-kr.example, a separate domain, for both its release host and its
        // debug fallback.
        if(languageArea.toLowerCase().equals("kr")) {
        	switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	baseWebUrl = "https://community.platform-kr.example";
                break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_bbs_web_url");
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_bbs_web_url debug url");
        			baseWebUrl = "https://qa-community.platform-kr.example";
        		}
                break;
            }
        }else if(languageArea.toLowerCase().equals("as")) {
        	// as is the only other area with its own community hosts; its release default carries
        	// the seama- prefix and its debug default the qa-sea- prefix.
        	switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	baseWebUrl = "https://seama-community.platform.example";
                break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_bbs_web_url");
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_bbs_web_url debug url");
        			baseWebUrl = "https://qa-sea-community.platform.example";
        		}
                break;
            }
        }else{
        	// Fallback for every area other than kr and as. Release gives ma-community, while the
        	// debug default is qa-community on the same domain.
        	switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	baseWebUrl = "https://ma-community.platform.example";
                break;
            case DEBUG_MODE_DEBUG:
            	baseWebUrl = PlatformConfig
        				.getChannelParam("debug_bbs_web_url");
            	if (baseWebUrl == null) {
        			PlatformLog
        					.e("use default debug_bbs_web_url debug url");
        			baseWebUrl = "https://qa-community.platform.example";
        		}
                break;
            }
        }
        return baseWebUrl;
	}
    /**
     * 获取客户服务的完整 url
     */
	public static String getCustomerServiceWebUrl() {
    	// Resolves the customer-service web base URL. Only us has separate member hosts. Every
    	// other area gives global-member in release, or global-membertest in debug when
    	// debug_customer_web_url is null. Any mode other than 1 takes the release branch, because
    	// release and default share a label.
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
        String baseCustomerWebUrl = null;
        if(languageArea.toLowerCase().equals("th")) {
        	switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	baseCustomerWebUrl = "https://global-member.platform.example";
                break;
            case DEBUG_MODE_DEBUG:
            	baseCustomerWebUrl = PlatformConfig
        				.getChannelParam("debug_customer_web_url");
            	if (baseCustomerWebUrl == null) {
        			PlatformLog
        					.e("use default debug_customer_web_url debug url");
        			baseCustomerWebUrl = "https://global-membertest.platform.example";
        		}
                break;
            }
        }else if(languageArea.toLowerCase().equals("kr")){
        	switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	baseCustomerWebUrl = "https://global-member.platform.example";
                break;
            case DEBUG_MODE_DEBUG:
            	baseCustomerWebUrl = PlatformConfig
        				.getChannelParam("debug_customer_web_url");
            	if (baseCustomerWebUrl == null) {
        			PlatformLog
        					.e("use default debug_customer_web_url debug url");
        			baseCustomerWebUrl = "https://global-membertest.platform.example";
        		}
                break;
            }
        }else if(languageArea.toLowerCase().equals("us")){
        	switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	baseCustomerWebUrl = "https://us-member.platform.example";
                break;
            case DEBUG_MODE_DEBUG:
            	baseCustomerWebUrl = PlatformConfig
        				.getChannelParam("debug_customer_web_url");
            	if (baseCustomerWebUrl == null) {
        			PlatformLog
        					.e("use default debug_customer_web_url debug url");
        			baseCustomerWebUrl = "https://us-membertest.platform.example";
        		}
                break;
            }
        }else if(languageArea.toLowerCase().equals("as")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
        	case DEBUG_MODE_RELEASE:
        	default:
        		baseCustomerWebUrl = "https://global-member.platform.example";
            	break;
            case DEBUG_MODE_DEBUG:
            	baseCustomerWebUrl = PlatformConfig
        				.getChannelParam("debug_customer_web_url");
            	if (baseCustomerWebUrl == null) {
        			PlatformLog
        					.e("use default debug_customer_web_url debug url");
        			baseCustomerWebUrl = "https://global-membertest.platform.example";
        		}
                break;
           }
        }else if(languageArea.toLowerCase().equals("jp")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
        	case DEBUG_MODE_RELEASE:
        	default:
        		baseCustomerWebUrl = "https://global-member.platform.example";
            	break;
            case DEBUG_MODE_DEBUG:
            	baseCustomerWebUrl = PlatformConfig
        				.getChannelParam("debug_customer_web_url");
            	if (baseCustomerWebUrl == null) {
        			PlatformLog
        					.e("use default debug_customer_web_url debug url");
        			baseCustomerWebUrl = "https://global-membertest.platform.example";
        		}
                break;
           }
        }else if(languageArea.toLowerCase().equals("vn")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
        	case DEBUG_MODE_RELEASE:
        	default:
        		baseCustomerWebUrl = "https://global-member.platform.example";
            	break;
            case DEBUG_MODE_DEBUG:
            	baseCustomerWebUrl = PlatformConfig
        				.getChannelParam("debug_customer_web_url");
            	if (baseCustomerWebUrl == null) {
        			PlatformLog
        					.e("use default debug_customer_web_url debug url");
        			baseCustomerWebUrl = "https://global-membertest.platform.example";
        		}
                break;
           }
        }else{
        	switch (InstanceCore.getConfig().getDebugMode()) {
        	case DEBUG_MODE_RELEASE:
        	default:
        		baseCustomerWebUrl = "https://global-member.platform.example";
            	break;
            case DEBUG_MODE_DEBUG:
            	baseCustomerWebUrl = PlatformConfig
        				.getChannelParam("debug_customer_web_url");
            	if (baseCustomerWebUrl == null) {
        			PlatformLog
        					.e("use default debug_customer_web_url debug url");
        			baseCustomerWebUrl = "https://global-membertest.platform.example";
        		}
                break;
           }
        }
        
        return baseCustomerWebUrl;
	}
    	
    /**
     * sdk token 验证
     */
    public static String getTokenHost() {
    	// Returns the billing host used for token verification, not a full URL. Release picks a
    	// fixed host per area. Debug reads debug_billing_url and falls back to the area's stage
    	// host, logging an error that asks for it to be configured. Unlike getHost, unlisted areas
    	// (including tw) get the unprefixed billing.platform.example hosts here, so the two
    	// methods agree only for the six listed areas.
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
    	String targetUrl = null;
    	if(languageArea.toLowerCase().equals("th")) {
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig
    					.getChannelParam("debug_billing_url");
            	
                    		    // The stage fallback and the error log happen only when the
                    		    // parameter is null, and the log is written again on every call
                    		    // made in debug mode without the parameter.
                    		    if (targetUrl == null) {
                			PlatformLog.e("get host",
    							"请配置debug billing 的url");
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    		
    	}else if(languageArea.toLowerCase().equals("kr")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig
    					.getChannelParam("debug_billing_url");
            	
                    		    if (targetUrl == null) {
                			PlatformLog.e("get host",
    							"请配置debug billing 的url");
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("us")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return US_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig
    					.getChannelParam("debug_billing_url");
            	
                    		    if (targetUrl == null) {
                			PlatformLog.e("get host",
    							"请配置debug billing 的url");
                		    	targetUrl = US_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    		
    	}else if(languageArea.toLowerCase().equals("jp")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig
    					.getChannelParam("debug_billing_url");
            	
                    		    if (targetUrl == null) {
                			PlatformLog.e("get host",
    							"请配置debug billing 的url");
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("as")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig
    					.getChannelParam("debug_billing_url");
            	
                    		    if (targetUrl == null) {
                			PlatformLog.e("get host",
    							"请配置debug billing 的url");
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("vn")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig
    					.getChannelParam("debug_billing_url");
            	
                    		    if (targetUrl == null) {
                			PlatformLog.e("get host",
    							"请配置debug billing 的url");
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    	}else{
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                 return "https://billing.platform.example";
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig
    					.getChannelParam("debug_billing_url");
    			if (targetUrl == null) {
    				PlatformLog.e("get host", "请配置debug billing 的url");
                	targetUrl = "https://billingtest.platform.example";
    			}
                return targetUrl;
            default:
                break;
           }
    	}
    	
    	
    	// Reached only when the debug mode is neither 0 nor 1, because every listed case returns
    	// and default only breaks out of the switch. The caller then receives null instead of a
    	// host.
    	return null;
    }
    public static String getHost() {
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
    	String targetUrl = null;
    	if(languageArea.toLowerCase().equals("th")) {
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_billing_url");
                		    if (targetUrl == null) {
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    		
    	}else if(languageArea.toLowerCase().equals("kr")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_billing_url");
                		    if (targetUrl == null) {
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("us")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return US_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig
    					.getChannelParam("debug_billing_url");
                		    if (targetUrl == null) {
                		    	targetUrl = US_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("jp")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_billing_url");
                		    if (targetUrl == null) {
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("as")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_billing_url");
                		    if (targetUrl == null) {
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("vn")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_billing_url");
                		    if (targetUrl == null) {
                		    	targetUrl = SEA_STAGE_HOST;
                		    }
                return targetUrl;
            default:
                break;
            }
    	}else{ //default sea
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                 return SEA_RELEASE_HOST;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_billing_url");
    			if (targetUrl == null) {
                	targetUrl = SEA_STAGE_HOST;
    			}
                return targetUrl;
            default:
                break;
           }
    	}
    	
    	
    	// As in getTokenHost, null is returned only for a debug mode other than 0 or 1.
    	return null;
    }
    
    /**
     * 活动服务请求的完整 url
     */
    public static String getACTRequest(String url_request) {
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
    	if(languageArea.toLowerCase().equals("th")) {
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_ACTIVITY_HOST_REQUEST + url_request;
            case DEBUG_MODE_DEBUG:
                return SEA_STAGE_ACTIVITY_HOST_REQUEST + url_request;
            default:
                break;
            }
    		
    	}else if(languageArea.toLowerCase().equals("kr")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_ACTIVITY_HOST_REQUEST + url_request;
            case DEBUG_MODE_DEBUG:
                return SEA_STAGE_ACTIVITY_HOST_REQUEST + url_request;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("us")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return US_ACTIVITY_HOST_REQUEST + url_request;
            case DEBUG_MODE_DEBUG:
                return US_STAGE_ACTIVITY_HOST_REQUEST + url_request;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("jp")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_ACTIVITY_HOST_REQUEST + url_request;
            case DEBUG_MODE_DEBUG:
                return SEA_STAGE_ACTIVITY_HOST_REQUEST + url_request;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("as")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_ACTIVITY_HOST_REQUEST + url_request;
            case DEBUG_MODE_DEBUG:
                return SEA_STAGE_ACTIVITY_HOST_REQUEST + url_request;
            default:
                break;
            }
    		
    	}else if(languageArea.toLowerCase().equals("vn")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return SEA_ACTIVITY_HOST_REQUEST + url_request;
            case DEBUG_MODE_DEBUG:
                return SEA_STAGE_ACTIVITY_HOST_REQUEST + url_request;
            default:
                break;
            }
    	}else if(languageArea.toLowerCase().equals("tw")){
    		
    		// tw is the only area mapped to the unprefixed activity hosts here. Unlisted areas
    		// fall to the SEA branch below, unlike in getQQgroupHost and getCustomerServiceHost,
    		// where they share tw's hosts.
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                return RELEASE_ACTIVITY_HOST_REQUEST + url_request;
            case DEBUG_MODE_DEBUG:
                return STAGE_ACTIVITY_HOST_REQUEST + url_request;
            default:
                break;
            }
    	}else{ //default sea
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
                 return SEA_ACTIVITY_HOST_REQUEST + url_request;
            case DEBUG_MODE_DEBUG:
                return SEA_STAGE_ACTIVITY_HOST_REQUEST + url_request;
            default:
                break;
           }
    	}
    	
    	
    	// Only reached when the mode is neither 0 nor 1.
    	return null;
    }
    
    /**
     * QQ群服务的完整 url
     */
    public static String getQQgroupHost(String url_request) {
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
    	if(languageArea.toLowerCase().equals("th")) {
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	 return SEA_STAGE_ACTIVITY_HOST + url_request;
            }
    		
    	}else if(languageArea.toLowerCase().equals("kr")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	 return SEA_STAGE_ACTIVITY_HOST + url_request;
            }
    	}else if(languageArea.toLowerCase().equals("us")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return US_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	 return US_STAGE_ACTIVITY_HOST + url_request;
            }
    	}else if(languageArea.toLowerCase().equals("jp")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	 return SEA_STAGE_ACTIVITY_HOST + url_request;
            }
    	}else if(languageArea.toLowerCase().equals("as")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	 return SEA_STAGE_ACTIVITY_HOST + url_request;
            }
    		
    	}else if(languageArea.toLowerCase().equals("vn")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	 return SEA_STAGE_ACTIVITY_HOST + url_request;
            }
    	}else{
    		// Fallback for tw and every unlisted area, using the unprefixed activity hosts.
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
                 return RELEASE_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	 return STAGE_ACTIVITY_HOST + url_request;
           }
    	}
    }
    
    /**
     * 客服service 的完整 url
     */
    public static String getCustomerServiceHost(String url_request) {
    	// Works like getQQgroupHost, except that in debug mode the base can be replaced by the
    	// debug_customer_url parameter; when that is null, the area's stage activity host is used.
    	// The override is joined to url_request as it is, so a trailing "/" on it and a leading
    	// "/" on the path both stay in the result.
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
    	String targetUrl = null;
    	if(languageArea.toLowerCase().equals("th")) {
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_customer_url");
            	if (targetUrl == null) {
            		targetUrl = SEA_STAGE_ACTIVITY_HOST;
            	}
            	 return targetUrl + url_request;
            }
    		
    	}else if(languageArea.toLowerCase().equals("kr")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_customer_url");
            	if (targetUrl == null) {
            		targetUrl = SEA_STAGE_ACTIVITY_HOST;
            	}
            	 return targetUrl + url_request;
            }
    	}else if(languageArea.toLowerCase().equals("us")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return US_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_customer_url");
            	if (targetUrl == null) {
            		targetUrl = US_STAGE_ACTIVITY_HOST;
            	}
            	 return targetUrl + url_request;
            }
    	}else if(languageArea.toLowerCase().equals("as")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_customer_url");
            	if (targetUrl == null) {
            		targetUrl = SEA_STAGE_ACTIVITY_HOST;
            	}
            	 return targetUrl + url_request;
            }
    		
    	}else if(languageArea.toLowerCase().equals("jp")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_customer_url");
            	if (targetUrl == null) {
            		targetUrl = SEA_STAGE_ACTIVITY_HOST;
            	}
            	 return targetUrl + url_request;
            }
    	}else if(languageArea.toLowerCase().equals("vn")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	 return SEA_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_customer_url");
            	if (targetUrl == null) {
            		targetUrl = SEA_STAGE_ACTIVITY_HOST;
            	}
            	 return targetUrl + url_request;
            }
    	}else{
    		// Fallback for tw and unlisted areas; in debug mode its default is the unprefixed
    		// stage activity host.
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
                 return RELEASE_ACTIVITY_HOST + url_request;
            case DEBUG_MODE_DEBUG:
            	targetUrl = PlatformConfig.getChannelParam("debug_customer_url");
            	if (targetUrl == null) {
            		targetUrl = STAGE_ACTIVITY_HOST;
            	}
            	 return targetUrl + url_request;
           }
    	}
    }
    
    /**
     * 全球通知
     */
    public static String getNoticeServiceUrl(String url_request) {
    	// Builds the notice service URL. Unlike the other methods, it first maps the area to a
    	// numeric id and then picks the host in a separate switch. It checks the debug override
    	// with TextUtils.isEmpty, so a null value and an empty string both count as not
    	// configured.
    	String targetUrl = null;
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
    	// Only mode 1 counts as debug. Every other mode value takes the release hosts, whereas
    	// getHost would return null for it.
    	boolean isDebug =  (InstanceCore.getConfig().getDebugMode() == DEBUG_MODE_DEBUG);
    	int areaId= -1;
    	// 只有需要按地区选择默认地址时才解析地区
    	if(!isDebug || TextUtils.isEmpty(PlatformConfig
    			.getChannelParam("debug_noticenode_url"))){
    	// The area is lower-cased and examined only here, so in debug mode with
    	// debug_noticenode_url set, a null area does not throw. Unlisted areas keep areaId -1,
    	// which both host switches send to their default case. Example: "VN" becomes "vn" and
    	// gives areaId 5.
    	switch(languageArea.toLowerCase()){
    	case "th":
    		areaId=0;
    		break;
    	case "kr":
    		areaId=1;
    		break;
    	case "us":
    		areaId=2;
    		break;
    	case "jp":
    		areaId=3;	
    		break;
    	case "vn":
    		areaId=5;
    		break;
    	case "as":
    		areaId=4;
    		break;
    	case "tw":
    		areaId=6;
    		break;
    	}
    	}
    	if(isDebug){
    		if(TextUtils.isEmpty(PlatformConfig
    				.getChannelParam("debug_noticenode_url"))){
    			PlatformLog.d("没有配置debug_noticenode_url,使用默认debug_notice_url");
    			// Id 2 (us) and id 6 (tw) get their own test hosts; every other id, including -1,
    			// gets sea-notifytest.
    			switch(areaId){
				case 0:
					targetUrl = "https://sea-notifytest.platform.example";
					break;
				case 1:
					targetUrl = "https://sea-notifytest.platform.example";
					break;
				case 2:
					targetUrl = "https://us-notifytest.platform.example";
					break;
				case 3:
					targetUrl = "https://sea-notifytest.platform.example";
					break;
				case 4:
					targetUrl = "https://sea-notifytest.platform.example";
					break;
    			case 5:
					targetUrl = "https://sea-notifytest.platform.example";
					break;
				case 6:
					targetUrl = "https://notifytest.platform.example";
					break;
				default:
					targetUrl = "https://sea-notifytest.platform.example";
					break;
    			}
    		}else{//走common property中
    			// The configured override becomes the base unchanged. areaId was not computed on
    			// this path, so it stays -1 and is not used.
    			targetUrl = PlatformConfig
        				.getChannelParam("debug_noticenode_url");
    			PlatformLog.d("使用common。property里面配置的noticeurl");
    		}
    	}else{//release 环境推送切换地址
    		PlatformLog.d("使用正式notice地址");
			// Release hosts follow the same pattern as the debug ones: us-notify for id 2, notify
			// for id 6, and sea-notify for all others, including -1.
			switch(areaId){
			case 0:
				targetUrl = "https://sea-notify.platform.example";
				break;
			case 1:
				targetUrl = "https://sea-notify.platform.example";
				break;
			case 2:
				targetUrl = "https://us-notify.platform.example";
				break;
			case 3:
				targetUrl = "https://sea-notify.platform.example";
				break;
			case 4:
				targetUrl = "https://sea-notify.platform.example";
				break;
			case 5:
				targetUrl = "https://sea-notify.platform.example";
				break;
			case 6:
				targetUrl = "https://notify.platform.example";
				break;
			default:
				targetUrl = "https://sea-notify.platform.example";
				break;
			}
    	}
    	targetUrl = targetUrl+ url_request;
    	PlatformLog.d("noticenode url is :"+targetUrl);
    	return targetUrl;
    }
    /**
     * 获取 profile key
     */
    public static String getprofilekey() {
    	// Returns a profile key name, not a URL. The debug mode never changes the result. "th" and
    	// "tw" give "profile.game-beans", and every other area, listed or not, gives
    	// "profile.obvanix". The initial "" is never returned, because every branch assigns a key
    	// before returning.
    	String languageArea = PlatformConfig
				.getChannelParam("PD_DOMAIN_AREA");
    	String targetUrl = "";
    	// The area comparison ignores case through toLowerCase, so "TW" also gives
    	// "profile.game-beans". As in the other methods, a null area value throws at that call.
    	if(languageArea.toLowerCase().equals("th")) {
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	targetUrl="profile.game-beans";break;
            case DEBUG_MODE_DEBUG:
            	targetUrl="profile.game-beans";break;
            }
    		return targetUrl;
    	}else if(languageArea.toLowerCase().equals("kr")){
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	targetUrl="profile.obvanix";break;
            case DEBUG_MODE_DEBUG:
            	targetUrl="profile.obvanix";break;
            }
    		return targetUrl;
    	}else if(languageArea.toLowerCase().equals("us")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	targetUrl="profile.obvanix";break;
            case DEBUG_MODE_DEBUG:
            	targetUrl="profile.obvanix";break;
            }
    		return targetUrl;
    	}else if(languageArea.toLowerCase().equals("jp")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	targetUrl="profile.obvanix";break;
            case DEBUG_MODE_DEBUG:
            	targetUrl="profile.obvanix";break;
            }
    		return targetUrl;
    	}else if(languageArea.toLowerCase().equals("as")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	targetUrl="profile.obvanix";break;
            case DEBUG_MODE_DEBUG:
            	targetUrl="profile.obvanix";break;
            }
    		return targetUrl;
    	}else if(languageArea.toLowerCase().equals("vn")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	targetUrl="profile.obvanix";break;
            case DEBUG_MODE_DEBUG:
            	targetUrl="profile.obvanix";break;
            }
    		return targetUrl;
    	}else if(languageArea.toLowerCase().equals("tw")){
    		
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	targetUrl="profile.game-beans";break;
            case DEBUG_MODE_DEBUG:
            	targetUrl="profile.game-beans";break;
            }
    		return targetUrl;
    	}else{
    		switch (InstanceCore.getConfig().getDebugMode()) {
            case DEBUG_MODE_RELEASE:
            default:
            	targetUrl="profile.obvanix";break;
            case DEBUG_MODE_DEBUG:
            	targetUrl="profile.obvanix";break;
           }
    		return targetUrl;
    	} 
    }
    
    
}
