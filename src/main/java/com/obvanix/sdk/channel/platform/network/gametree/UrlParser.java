package com.obvanix.sdk.channel.platform.network.gametree;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

public class UrlParser {
	public static String getprofilekey () {
		// 从配置文件加载初始化参数配置
		String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		if (zs_area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "profile.game";
				case 1://内网
					return "profile.game";
			}
		} else if (zs_area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "profile.game";
				case 1://内网
					return "profile.game";
			}
		} else if (zs_area.toLowerCase().equals("tw")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "profile.game";
				case 1://内网
					return "profile.game";
			}
		} else if(zs_area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "profile.game";
				case 1://内网
					return "profile.game";
			}
		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "profile.game";
				case 1://内网
					return "profile.game";
			}
		}

		return "profile.game";
	}

	// 获取计费host
	public static String getHost () {
	    // 从配置文件加载初始化参数配置
	    String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

	    //服务器host选择
	    if (zs_area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0://正式
			    return "http://sgp-billing.sdkhost.example:8081";
			case 1://内网
		    	String thHost = PlatformConfig.getChannelParam("debug_billing_url");
		    	if (thHost == null) {
		    		thHost = "http://sgp-billingtest.sdkhost.example:8081";
		    	}
			    return thHost;
			}
	    } else if (zs_area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0://正式
			    return "https://sea-billing.sdkhost.example";
			case 1://内网
		    	String krHost = PlatformConfig.getChannelParam("debug_billing_url");
		    	if (krHost == null) {
		    		krHost = "https://billingtest.sdkhost.example";
		    	}
			    return krHost;
			}

		} else if(zs_area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0://正式
			    return "https://us-billing.sdkhost.example";
			case 1://内网
		    	String usHost = PlatformConfig.getChannelParam("debug_billing_url");
		    	if (usHost == null) {
		    		usHost = "https://billingtest.sdkhost.example";
		    	}
			    return usHost;
			}
	    } else if(zs_area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0://正式
			    return "https://sea-billing.sdkhost.example";
			case 1://内网
		    	String usHost = PlatformConfig.getChannelParam("debug_billing_url");
		    	if (usHost == null) {
		    		usHost = "https://billingtest.sdkhost.example";
		    	}
			    return usHost;
			}
	    } else if(zs_area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0://正式
			    return "http://sea-billing.sdkhost.example:8081";
			case 1://内网
		    	String asHost = PlatformConfig.getChannelParam("debug_billing_url");
		    	if (asHost == null) {
		    		asHost = "http://sea-billingtest.sdkhost.example:8081";
		    	}
			    return asHost;
			}
	    } else if(zs_area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0://正式
			    return "http://vn-billing.sdkhost.example:8081";
			case 1://内网
		    	String vnHost = PlatformConfig.getChannelParam("debug_billing_url");
		    	if (vnHost == null) {
		    		vnHost = "http://vn-billingtest.sdkhost.example:8081";
		    	}
			    return vnHost;
			}
		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {
			case 0://正式
			    return "https://billing.sdkhost.example";
			case 1://内网
		    	String othHost = PlatformConfig.getChannelParam("debug_billing_url");
		    	if (othHost == null) {
		    		othHost = "https://billingtest.sdkhost.example";
		    	}
			    return othHost;
			}
		}
	    return null;
    }
	
	public static String getTokenHost () {
		// 从配置文件加载初始化参数配置
		String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		//服务器host选择
		if (zs_area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "http://sgp-billing.sdkhost.example:8081";
				case 1://内网
					String thHost = PlatformConfig.getChannelParam("debug_billing_url");
					if (thHost == null) {
						PlatformLog.e("get host", "请配置debug billing 的url");
						thHost = "http://sgp-billingtest.sdkhost.example:8081";
					}
					return thHost;
			}
		} else if (zs_area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "https://us-billing.sdkhost.example";
				case 1://内网
					String usHost = PlatformConfig.getChannelParam("debug_billing_url");
					if (usHost == null) {
						PlatformLog.e("get host", "请配置debug billing 的url");
						usHost = "https://billingtest.sdkhost.example";
					}
					return usHost;
			}

		} else if (zs_area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "https://sea-billing.sdkhost.example";
				case 1://内网
					String krHost = PlatformConfig.getChannelParam("debug_billing_url");
					if (krHost == null) {
						PlatformLog.e("get host", "请配置debug billing 的url");
						krHost = "https://billingtest.sdkhost.example";
					}
					return krHost;
			}
		} else if (zs_area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "https://sea-billing.sdkhost.example";
				case 1://内网
					String jpHost = PlatformConfig.getChannelParam("debug_billing_url");
					if (jpHost == null) {
						PlatformLog.e("get host", "请配置debug billing 的url");
						jpHost = "https://billingtest.sdkhost.example";
					}
					return jpHost;
			}
		}  else if (zs_area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "http://sea-billing.sdkhost.example:8081";
				case 1://内网
					String asHost = PlatformConfig.getChannelParam("debug_billing_url");
					if (asHost == null) {
						PlatformLog.e("get host", "请配置debug billing 的url");
						asHost = "http://sea-billingtest.sdkhost.example:8081";
					}
					return asHost;
			}
		}  else if (zs_area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "http://vn-billing.sdkhost.example:8081";
				case 1://内网
					String vnHost = PlatformConfig.getChannelParam("debug_billing_url");
					if (vnHost == null) {
						PlatformLog.e("get host", "请配置debug billing 的url");
						vnHost = "http://vn-billingtest.sdkhost.example:8081";
					}
					return vnHost;
			}
		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {

				case 0://正式
					return "https://billing.sdkhost.example";
				case 1://内网
					String othHost = PlatformConfig.getChannelParam("debug_billing_url");
					if (othHost == null) {
						PlatformLog.e("get host", "请配置debug billing 的url");
						othHost = "https://billingtest.sdkhost.example";
					}
					return othHost;
			}
		}
		return null;
	}
	
	// 获取基础web域名
	public static String getBaseWebUrl() {
        final String base_default_web_url = "https://common.sdkhost.example";
        String thHost;
		// 从配置文件加载初始化参数配置
		String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		//服务器host选择
		if (zs_area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_base_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_base_web_url debug url");
	                    thHost = "https://sgp-qa.test-www.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return "https://sgp-www.sdkhost.example";
			}
	    } else if (zs_area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_base_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_base_web_url debug url");
	                    thHost = "https://qa-common.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return base_default_web_url;
			}

		} else if(zs_area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_base_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_base_web_url debug url");
	                    thHost = "https://qa-common.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return base_default_web_url;
			}
	    } else if(zs_area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_base_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_base_web_url debug url");
	                    thHost = "https://qa-sea.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return "https://sea.sdkhost.example";
			}
	    } else if(zs_area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_base_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_base_web_url debug url");
	                    thHost = "https://qa-common.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return base_default_web_url;
			}
	    } else if(zs_area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_base_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_base_web_url debug url");
	                    thHost = "https://qa-vn.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return "https://vn.sdkhost.example";
			}
		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_base_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_base_web_url debug url");
	                    thHost = "https://qa-common.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return base_default_web_url;
			}
		}
    }
	
	// 获取论坛域名
	public static String getBBSWebUrl() {
        final String bbs_default_web_url = "https://community.sdkhost.example";
        String thHost;
		String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		if (zs_area.toLowerCase().equals("kr")) {
	        switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_bbs_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_bbs_web_url debug url");
	                    thHost = "https://qa-community.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return "https://community.sdkhost.example";
	        }
		} else if (zs_area.toLowerCase().equals("jp")) {
	        switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_bbs_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_bbs_web_url debug url");
	                    thHost = "https://qa-jp-community.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return "https://jp-community.sdkhost.example";
	        }
		} else if (zs_area.toLowerCase().equals("us")) {
	        switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_bbs_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_bbs_web_url debug url");
	                    thHost = "https://qa-us-community.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return "https://us-community.sdkhost.example";
	        }
		} else {
	        switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_bbs_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_bbs_web_url debug url");
	                    thHost = "https://qa-community.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return bbs_default_web_url;
	        }
		}
    }
	
	
	// 获取客服服务域名
	public static String getCustomerServiceWebUrl() {
        final String customer_default_web_url = "https://member.sdkhost.example";
        String thHost;
		// 从配置文件加载初始化参数配置
		String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
		
		//服务器host选择
		if (zs_area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_customer_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_customer_web_url debug url");
	                    thHost = "http://sgp-accounttest.sdkhost.example:9080";
	                }
	                return thHost;
	            default: //线上
	                return "http://sgp-member.sdkhost.example";
			}
	    } else if (zs_area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_customer_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_customer_web_url debug url");
	                    thHost = "https://membertest.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return customer_default_web_url;
			}
		} else if (zs_area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_customer_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_customer_web_url debug url");
	                    thHost = "https://us-membertest.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return "https://us-member.sdkhost.example";
			}
		} else if (zs_area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_customer_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_customer_web_url debug url");
	                    thHost = "http://sea-accounttest.sdkhost.example:9080";
	                }
	                return thHost;
	            default: //线上
	                return "http://sea-member.sdkhost.example";
			}
		} else if (zs_area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_customer_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_customer_web_url debug url");
	                    thHost = "https://membertest.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return "https://member.sdkhost.example";
			}
		} else if (zs_area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_customer_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_customer_web_url debug url");
	                    thHost = "http://vn-accounttest.sdkhost.example:9080";
	                }
	                return thHost;
	            default: //线上
	                return "http://vn-member.sdkhost.example";
			}
		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {
	            case 1: //内网
	                thHost = PlatformConfig.getChannelParam("debug_customer_web_url");
	                if (null == thHost) {
	                    PlatformLog.e("use default debug_customer_web_url debug url");
	                    thHost = "https://membertest.sdkhost.example";
	                }
	                return thHost;
	            default: //线上
	                return customer_default_web_url;
			}
		}
    }

	public static String getNoticeServiceUrl(String path) {
	    String noticeUrl;
	    
	    String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		if (InstanceCore.getConfig().getDebugMode() == 1) {
			String noticeURl = PlatformConfig.getChannelParam("debug_noticenode_url");
			if (TextUtils.isEmpty(noticeURl)){
				PlatformLog.d("没有配置debug_noticenode_url,使用默认debug_notice_url");
				switch (zs_area.toLowerCase()) {
					case "th":
						noticeUrl = "http://th-notifytest.sdkhost.example:7181";  // thailand test
						break;
					case "kr":
						noticeUrl = "https://notifytest.sdkhost.example";  // korea test
						break;
					case "us":
						noticeUrl = "https://notifytest.sdkhost.example";  // us test
						break;
					case "jp":
						noticeUrl = "https://notifytest.sdkhost.example";  // jp test
						break;
					case "as":
						noticeUrl = "http://sea-notifytest.sdkhost.example:7181";  // as test
						break;
					case "vn":
						noticeUrl = "http://vn-notifytest.sdkhost.example:7181";  // vn test
						break;
					case "tw":
						noticeUrl = "https://notifytest.sdkhost.example";  // tw test
						break;
					default:
						noticeUrl = "http://sea-notifytest.sdkhost.example:7181";
						break;
				}
			}else {
				PlatformLog.d("使用common。property里面配置的noticeurl");
				noticeUrl = PlatformConfig.getChannelParam("debug_noticenode_url");
			}

        } else {

			PlatformLog.d("使用正式notice地址");
			switch (zs_area.toLowerCase()) {
				case "th":
					noticeUrl = "http://th-notify.sdkhost.example";
					break;
				case "kr":
					noticeUrl = "https://sea-notify.sdkhost.example";
					break;
				case "us":
					noticeUrl = "https://us-notify.sdkhost.example";
					break;
				case "jp":
					noticeUrl = "https://sea-notify.sdkhost.example";
					break;
				case "as":
					noticeUrl = "http://sea-notify.sdkhost.example";
					break;
				case "vn":
					noticeUrl = "http://vn-notify.sdkhost.example";
					break;
				case "tw":
					noticeUrl = "https://notify.sdkhost.example";
					break;
				default:
					noticeUrl = "http://sea-notify.sdkhost.example";
					break;
			}

		}
		noticeUrl += path;
		PlatformLog.d("noticenode url is :" + noticeUrl);
        return noticeUrl;
    }

	public static String getACTRequest(String urlStr) {
		String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		//活动相关面板URL选择
		if (zs_area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "http://activity.sdkhost.example/" + urlStr;
				case 1://内网
					return "http://activitytest.sdkhost.example:9181/" + urlStr;
				default:
					break;
			}
		} else if (zs_area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "https://sea-activity.sdkhost.example/" + urlStr;
				case 1://内网
					return "https://activitytest.sdkhost.example/" +urlStr;
				default:
					break;
			}
		} else if (zs_area.toLowerCase().equals("tw")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "https://activity.sdkhost.example/" + urlStr;
				case 1://内网
					return "https://activitytest.sdkhost.example/" + urlStr;
				default:
					break;
			}
		} else if (zs_area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "https://us-activity.sdkhost.example/" + urlStr;
				case 1://内网
					return "https://activitytest.sdkhost.example/" + urlStr;
				default:
					break;
			}
		} else if (zs_area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "https://sea-activity.sdkhost.example/" + urlStr;
				case 1://内网
					return "https://activitytest.sdkhost.example/" + urlStr;
				default:
					break;
			}
		} else if (zs_area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "http://sea-activity.sdkhost.example/" + urlStr;
				case 1://内网
					return "http://sea-activitytest.sdkhost.example:9181/" + urlStr;
				default:
					break;
			}
		} else if(zs_area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "http://vn-activity.sdkhost.example/" + urlStr;
				case 1://内网
					return "http://vn-activitytest.sdkhost.example:9181/" + urlStr;
				default:
					break;
			}
		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0://正式
					return "http://activity.sdkhost.example/" + urlStr;
				case 1://内网
					return "http://activitytest.sdkhost.example:9181/" + urlStr;
				default:
					break;
			}
		}
		
		return null;
	}
	
	public static String getQQgroupHost(String urlStr) {
		String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		if (zs_area.toLowerCase().equals("th")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0:
					return "http://sgp-activity.sdkhost.example" + urlStr;
				case 1:
					return "http://sgp-activitytest.sdkhost.example:9181" + urlStr;
				default:
					return "http://sgp-activity.sdkhost.example" + urlStr;
			}
		} else if (zs_area.toLowerCase().equals("kr")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0:
					return "https://sea-activity.sdkhost.example" + urlStr;
				case 1:
					return "https://activitytest.sdkhost.example" + urlStr;
				default:
					return "https://sea-activity.sdkhost.example" + urlStr;
			}
		} else if (zs_area.toLowerCase().equals("us")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0:
					return "https://us-activity.sdkhost.example" + urlStr;
				case 1:
					return "https://activitytest.sdkhost.example" + urlStr;
				default:
					return "https://us-activity.sdkhost.example" + urlStr;
			}
		} else if (zs_area.toLowerCase().equals("jp")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0:
					return "https://sea-activity.sdkhost.example" + urlStr;
				case 1:
					return "https://activitytest.sdkhost.example" + urlStr;
				default:
					return "https://sea-activity.sdkhost.example" + urlStr;
			}
		} else if (zs_area.toLowerCase().equals("as")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0:
					return "http://sea-activity.sdkhost.example" + urlStr;
				case 1:
					return "http://sea-activity.sdkhost.example:9181" + urlStr;
				default:
					return "http://sea-activity.sdkhost.example" + urlStr;
			}
		} else if(zs_area.toLowerCase().equals("vn")) {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0:
					return "http://vn-activity.sdkhost.example" + urlStr;
				case 1:
					return "http://vn-activity.sdkhost.example:9181" + urlStr;
				default:
					return "http://vn-activity.sdkhost.example" + urlStr;
			}
		} else {
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 0:
					return "https://activity.sdkhost.example" + urlStr;
				case 1:
					return "https://activitytest.sdkhost.example" + urlStr;
				default:
					return "https://activity.sdkhost.example" + urlStr;
			}
		}
	}
	
	public static String getCustomerServiceHost(String urlStr) {
		String zs_area = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		if (zs_area.toLowerCase().equals("th")) {
			String thHost;
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 1:
					thHost = PlatformConfig.getChannelParam("debug_customer_url");
					if (thHost == null) {
						thHost = "http://sgp-activitytest.sdkhost.example:9181";
					}
					return thHost + urlStr;
				default:
					thHost = "http://sgp-activity.sdkhost.example";
					return thHost + urlStr;
			}
		} else if (zs_area.toLowerCase().equals("kr")) {
			String krHost;
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 1:
					krHost = PlatformConfig.getChannelParam("debug_customer_url");
					if (krHost == null) {
						krHost = "https://activitytest.sdkhost.example";
					}
					return krHost + urlStr;
				default:
					krHost = "https://sea-activity.sdkhost.example";
					return krHost + urlStr;
			}
		} else if (zs_area.toLowerCase().equals("us")) {
			String usHost;
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 1:
					usHost = PlatformConfig.getChannelParam("debug_customer_url");
					if (usHost == null) {
						usHost = "https://activitytest.sdkhost.example";
					}
					return usHost + urlStr;
				default:
					usHost = "https://us-activity.sdkhost.example";
					return usHost + urlStr;
			}
		} else if (zs_area.toLowerCase().equals("jp")) {
			String jpHost;
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 1:
					jpHost = PlatformConfig.getChannelParam("debug_customer_url");
					if (jpHost == null) {
						jpHost = "https://activitytest.sdkhost.example";
					}
					return jpHost + urlStr;
				default:
					jpHost = "https://sea-activity.sdkhost.example";
					return jpHost + urlStr;
			}
		} else if (zs_area.toLowerCase().equals("as")) {
			String asHost;
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 1:
					asHost = PlatformConfig.getChannelParam("debug_customer_url");
					if (asHost == null) {
						asHost = "http://sea-activity.sdkhost.example:9181";
					}
					return asHost + urlStr;
				default:
					asHost = "http://sea-activity.sdkhost.example";
					return asHost + urlStr;
			}
		} else if (zs_area.toLowerCase().equals("vn")) {
			String vnHost;
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 1:
					vnHost = PlatformConfig.getChannelParam("debug_customer_url");
					if (vnHost == null) {
						vnHost = "http://vn-activity.sdkhost.example:9181";
					}
					return vnHost + urlStr;
				default:
					vnHost = "http://vn-activity.sdkhost.example";
					return vnHost + urlStr;
			}
		} else {
			String othHost;
			switch (InstanceCore.getConfig().getDebugMode()) {
				case 1:
					othHost = PlatformConfig.getChannelParam("debug_customer_url");
					if (othHost == null) {
						othHost = "https://activitytest.sdkhost.example";
					}
					return othHost + urlStr;
				default:
					othHost = "https://activity.sdkhost.example";
					return othHost + urlStr;
			}
		}
	}

	public static String getChatMonitorHost(String path) {
		switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				return "https://chat-monitortest.sdkhost.example" + path;
			case 0:
			default:
				return "https://chat-monitor.sdkhost.example" + path;
		}
	}

	public static String getStickFaceHost(String path) {
		switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				return "https://activitytest.sdkhost.example" + path;
			case 0:
			default:
				return "https://activity.sdkhost.example" + path;
		}
	}

	public static String getUnionSdkServiceHost(String path) {
		switch (InstanceCore.getConfig().getDebugMode()) {
			case 1:
				return "https://stalonetest.sdkhost.example" + path;
			case 0:
			default:
				return "https://stalone.sdkhost.example" + path;
		}
	}
}
