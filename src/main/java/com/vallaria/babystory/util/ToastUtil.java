/*
 * Shows short toasts through one reused Toast built from the context given to init, which must run
 * first. A repeat of the last message is shown again only if at least one millisecond has passed
 * since the previous call; a new message replaces the text in place.
 */
package com.vallaria.babystory.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
	protected static Toast toast;
	private static long lastShownTime;
	private static long currentTime;
	private static String lastMessage;
	private static Context context;


	public static void init(Context context){
		ToastUtil.context = context;
	}

	public static void showMessage(String message){
		
		// The first call only builds and shows the toast and does not record lastMessage, so
		// repeating that message once goes through the setText branch.
		if( toast == null )
		{
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.show();
			lastShownTime = System.currentTimeMillis();
		}
		else
		{
			currentTime = System.currentTimeMillis();
			
			if( message.equals(lastMessage))
			{
				// With the clock in milliseconds, two calls within the same millisecond show the
				// repeat only once.
				if( currentTime - lastShownTime > 0 )
				{
					toast.show();
				}
			}
			else
			{
				lastMessage = message;
				toast.setText(message);
				toast.show();
			}
			
			lastShownTime = currentTime;
		}
	}

	/**
	 * Resolves the string with the stored context, so init must already have run.
	 */
	public static void showMessage(int stringId){
		showMessage(context.getString(stringId));
	}
}
