/*
 * Injects views into fields annotated with @ViewAnno and binds their click handlers by method
 * name. findView takes its context from the target, which must be an Activity, Dialog or View. It
 * walks the target's class and its superclasses, resolves each annotated field's id and finds the
 * view. It sets the field, then attaches onClicK and onItemClicK handlers found by method and
 * invoked via invoke. Fields whose id or view cannot be found are skipped silently.
 */
package com.ralsanex.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 按@ViewAnno注入视图:id为0时按字段名找R.id;onClicK绑定无参public方法,onItemClicK绑定(View,int)方法
 */
public class LibViewFinder {

	public static void findView(final Object target) {
		Context context = target instanceof Activity ? (Context) target
				: target instanceof Dialog ? ((Dialog) target).getContext() : ((View) target).getContext();
		// Walking up to Object binds annotated fields declared in base classes as well as in the
		// target's own class.
		for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				ViewAnno anno = field.getAnnotation(ViewAnno.class);
				if (anno == null) {
					continue;
				}
				// With id 0 the field name is looked up as an id resource, e.g. a field named
				// btnOk resolves to R.id.btnOk; no such resource gives 0 and the field is skipped.
				int id = anno.id() != 0 ? anno.id()
						: context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
				View view = id == 0 ? null : find(target, id);
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (Exception e) {
					Logger.e("findView " + field.getName() + ":" + e);
					continue;
				}
				// An empty onClicK binds nothing; otherwise the new listener replaces any click
				// listener the view already had.
				final Method click = method(target, anno.onClicK());
				if (click != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(click, target);
						}
					});
				}
				// The handler must take exactly (View, int); the adapter view and row id from the
				// callback are not passed on.
				final Method itemClick = method(target, anno.onItemClicK(), View.class, int.class);
				// The item-click handler is looked up even for views that are not AdapterViews,
				// but it is attached only to AdapterViews.
				if (itemClick != null && view instanceof AdapterView) {
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {
							invoke(itemClick, target, v, position);
						}
					});
				}
			}
		}
	}

	private static View find(Object target, int id) {
		if (target instanceof Activity) {
			return ((Activity) target).findViewById(id);
		}
		return target instanceof Dialog ? ((Dialog) target).findViewById(id) : ((View) target).findViewById(id);
	}

	private static Method method(Object target, String name, Class<?>... params) {
		// An empty name means no binding and is not logged.
		if (name.length() == 0) {
			return null;
		}
		try {
			// getMethod finds only public methods, inherited ones included, so a non-public
			// handler is logged as missing and never bound.
			return target.getClass().getMethod(name, params);
		} catch (NoSuchMethodException e) {
			Logger.e("LibViewFinder: no method " + name);
			return null;
		}
	}

	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (Exception e) {
			// A handler's own exception is unwrapped from InvocationTargetException and rethrown
			// as is when it is a RuntimeException; checked exceptions, errors and reflection
			// failures are wrapped in a new RuntimeException.
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}
}
