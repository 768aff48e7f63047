/*
 * Static helpers: mapping account-type keys to numeric login-type strings, reading a "certificate"
 * field from JSON, finding or creating a MediaStore image entry for a file path, calling methods
 * by reflection, and matching an email pattern. They share no state. The JSON, media and
 * reflection helpers catch their own exceptions and return "" or null instead of throwing.
 */
package com.obvanix.utils.PDUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvanix.utils.LogUtils.PDLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BaseMethod
{
	/** 解析不同的accountType返回对应业务中的登录类型 */
	public static String getAccounttype(String accounttype)
	{
		// 登陆达人中登录类型（默认类型为fb）： facebook类型为1, 邮箱为5, google为2, 游客为3
		String type = "1";
		// fb_acc_type、gp_acc_type、guest_acc_type、cu_acc_type、em_acc_type
		switch (accounttype)
		{
		case "fb_acc_type":
			type = "1";
			break;
		case "gp_acc_type":
			type = "2";
			break;
		case "guest_acc_type":
			type = "3";
			break;
		case "cu_acc_type":
			type = "4";
			break;
		case "em_acc_type":
			type = "5";
			break;

		default:
			break;
		}
		return type;
	}

	/** 玩家认证的工具类 */
	public static String getCertificationFlag(JSONObject jsonObject)
	{
		String certification = "";
		try
		{
			// A missing key throws JSONException and a null object throws NullPointerException;
			// both are caught, and "" is returned.
			certification = jsonObject.getString("certificate");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return certification;
	}

	/* 通过Bitmap 路径获取 文件url */
	public static Uri getImageContentUri(Context context, String filePath)
	{
		File imageFile = new File(filePath);
		Uri imageUri = null;
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]
					{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]
					{ filePath }, null);
			if (cursor != null && cursor.moveToFirst())
			{
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				imageUri = Uri.withAppendedPath(baseUri, "" + id);
			}
			else if (imageFile.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			PDLog.e("获取url失败");
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return imageUri;
	}

	/**
	 * 调用对象中的方法
	 * 
	 * @param instanceObj
	 *            (可能存在没有类对象)
	 * @param classFullname
	 *            (class类名)
	 * @param methodName
	 *            (方法名称)
	 * @param params
	 *            (多参数)
	 * @param ParamCls
	 *            (多参数类型)
	 * @return
	 */
	public static Object invokeMethodOnExistObject(Object instanceObj, String classFullname, String methodName,
			Object[] params, Class<?>... ParamCls)
	{
		Object invokeObj = null;
		try
		{
			// A null target returns null before any class lookup, so an instance method is never
			// invoked without a receiver.
			if (instanceObj == null)
			{
				PDLog.d("invokeMethodOnExistObject: [" + instanceObj + "] is null");
				return invokeObj;
			}

			// getDeclaredMethod finds only methods declared on that exact class, not inherited
			// ones. The four checked reflection failures are caught and give null, which is also
			// what a void method returns, so null cannot tell failure apart from success.
			// Unchecked ones such as IllegalArgumentException for wrong parameter types are not
			// caught.
			Method invokeMethod = Class.forName(classFullname).getDeclaredMethod(methodName, ParamCls);
			invokeObj = invokeMethod.invoke(instanceObj, params);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		return invokeObj;
	}

	/**
	 * 调用静态方法
	 * 
	 * @param classFullname
	 * @param methodName
	 * @param params
	 * @param ParamCls
	 * @return
	 */
	public static Object invokeStaticMethod(String classFullname, String methodName, Object[] params,
			Class<?>... ParamCls)
	{
		Object obj = null;
		try
		{
			Class<?> c = Class.forName(classFullname);
			Method method = c.getDeclaredMethod(methodName, ParamCls);
			// Passing null as the receiver works only for a static method.
			obj = method.invoke(null, params);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 判断是否是邮箱类型
	 * 
	 * @param email
	 * @return
	 */
	public static Boolean isAccountEamil(String email)
	{
		// The part before "@" allows letters, digits, underscore, dot and hyphen, followed by one
		// or more dot-terminated labels and a final alphanumeric group. A null argument throws
		// NullPointerException.
		Pattern emailer = Pattern.compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$");
		return emailer.matcher(email).matches();
	}

}
