/*
 * Keeps a process-wide registry of activities keyed by toString, each held through a
 * SoftReference, and applies a BarTintManager tint from R.color.blue to each activity it
 * registers; finishAll finishes those still reachable, then ends the process.
 */
package com.zensavo.tool;

import android.app.Activity;

import com.zensavo.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 	Activity 堆栈
 */
public class ActivityStack
{
	private final HashMap activities = new HashMap();

	private static ActivityStack instance;

	public static ActivityStack getInstance()
	{
		if (instance == null) instance = new ActivityStack();
		return instance;
	}

	public final void addActivity(Activity activity)
	{
		// The key is toString, so removeActivity finds the entry only when given the same
		// instance.
		activities.put(activity.toString(), new SoftReference(activity));
		BarTintManager tintManager=new BarTintManager (activity);
		tintManager.setTintEnabled(true);
		tintManager.setTintResource(R.color.blue);
	}

	public final void removeActivity(Activity activity)
	{
		activities.remove(activity.toString());
	}
	
	public void finishAll()
	{
		try
		{
			Set entrys = activities.entrySet();
			Activity activity;
			for (Object o : entrys)
			{
				activity = (Activity) ((SoftReference) ((Map.Entry) o).getValue()).get();
				if (activity == null) continue;
				activity.finish();
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Clearing and System.exit sit in finally, so the process ends even if a finish call
			// threw.
			activities.clear();
			System.exit(0
					);//程序中止
			
		}
	}
}
