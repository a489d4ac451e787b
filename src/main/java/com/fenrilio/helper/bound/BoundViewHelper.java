/*
 * Injects views into annotated fields: each field declared by the object's own class that carries
 * BoundView gets the view found under its id inside the given root. The root is returned
 * unchanged, so the call can be used inline.
 */
package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 注解绑定控件的帮助类<br>
 */
public final class BoundViewHelper {

	private BoundViewHelper(){
	}

	/**
	 * 给传入的上下文绑定控件
	 * @param currentObject 需要绑定控件的上下文
	 * @param currentView 当前对象的contentView
	 * @return 将绑定好的View返回
	 */
	public static View boundView(Object currentObject,View currentView){
		
		//返回当前类定义的所有类对象(BUG:当出现继承的时候，会不显示子类继承过来的字段)
		Field[] fields = currentObject.getClass().getDeclaredFields();
		if(fields == null || fields.length <= 0)return currentView;
		
		for(Field field : fields){
			BoundView boundView = field.getAnnotation(BoundView.class);
			if(boundView == null)continue;
			View findView = currentView.findViewById(boundView.value());
			// An id with no matching view leaves the field as it was.
			if(findView == null)continue;
			try {
				//设置该成员内部可访问
				field.setAccessible(true);
				// A failed set, such as a field whose type cannot hold the found view, is printed
				// and skipped, so the remaining fields still bind.
				field.set(currentObject, findView);
				field.setAccessible(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return currentView;
	}
}
