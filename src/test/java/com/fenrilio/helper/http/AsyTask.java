package com.fenrilio.helper.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Constructor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests begin behind the licence check: Http.executeRequest refuses under Robolectric, so a test
 * builds the request task that executeRequest builds after the check (Http's own AsyncTask, with the
 * real Asy object and its callback) and runs it against the replacement server.
 */
public final class AsyTask {

	private AsyTask() {
	}

	public static void run(Context context, Asy<?> asy) throws Exception {
		run(context, asy, 0);
	}

	public static void run(Context context, Asy<?> asy, int type) throws Exception {
		Constructor<?> constructor = taskClass().getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		Class<?>[] types = constructor.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			args[i] = types[i] == Http.class ? Http.getInstance() : types[i] == Asy.class ? asy
					: types[i] == Context.class ? context : types[i] == boolean.class ? (Object) false : (Object) type;
		AsyncTask task = (AsyncTask) constructor.newInstance(args);
		task.execute((Object[]) new Void[0]);
		long end = System.currentTimeMillis() + 15000;
		while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The screen's own anonymous callback, class outer$n (javap shows the numbering), built with the
	 * outer instance and the values it captured, each given to the first parameter of its type.
	 */
	@SuppressWarnings("unchecked")
	public static <C> C callback(Object outer, int n, Object... captured) throws Exception {
		Constructor<?> constructor = Class.forName(outer.getClass().getName() + "$" + n).getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		Class<?>[] types = constructor.getParameterTypes();
		Object[] args = new Object[types.length];
		boolean[] used = new boolean[captured.length];
		for (int i = 0; i < types.length; i++) {
			if (types[i].isInstance(outer) && i == 0) {
				args[i] = outer;
				continue;
			}
			for (int j = 0; j < captured.length && args[i] == null; j++)
				if (!used[j] && (captured[j] == null || box(types[i]).isInstance(captured[j]))) {
					used[j] = true;
					args[i] = captured[j];
				}
		}
		return (C) constructor.newInstance(args);
	}

	private static Class<?> box(Class<?> type) {
		return type == int.class ? Integer.class : type == boolean.class ? Boolean.class : type == double.class ? Double.class : type;
	}

	private static Class<?> taskClass() throws ClassNotFoundException {
		for (int i = 1; ; i++) {
			Class<?> c = Class.forName(Http.class.getName() + "$" + i);
			if (AsyncTask.class.isAssignableFrom(c))
				return c;
		}
	}
}
