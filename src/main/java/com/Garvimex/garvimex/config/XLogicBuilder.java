/*
 * Wires interfaces to implementations by reflection. For an activity, every public one-argument
 * setter whose parameter is an interface in the app's package gets a new instance when its
 * implementation is an ILogic. While an implementation is being built, its own such setters
 * receive instances that are cached once per interface type. Implementation classes are located
 * purely by naming convention.
 */
package com.Garvimex.garvimex.config;

import android.content.Context;

import com.lanlera.xbox.framework.core.logic.ILogic;
import com.lanlera.xbox.framework.core.logic.builder.BaseLogicBuilder;
import com.lanlera.xbox.framework.core.logic.builder.ILogicBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逻辑构建器: 每个接口 xxx.IYyy 对应实现 xxx.impl.YyyImpl (IYyy_2 / IYyy2 对应 YyyImpl2),
 * 每个界面一个逻辑实例, 每个适配器接口一个共用实例; 通过 setXxx 方法把逻辑注入界面, 把 http/db 适配器注入逻辑.
 */
public class XLogicBuilder extends BaseLogicBuilder implements ILogicBuilder {

	/**
	 * Setters are considered only when their parameter type's fully qualified name starts with
	 * this prefix.
	 */
	private static final String APP_PACKAGE = "com.Garvimex.garvimex.";

	private Context mContext;
	/**
	 * Holds one shared instance per adapter interface type and is filled lazily by getInstance.
	 */
	private final Map<Class<?>, Object> mInstances = new HashMap<Class<?>, Object>();

	@Override
	public void init(Context context) {
		mContext = context;
	}

	@Override
	public List<ILogic> addPropertiesToActivity(Object activity) throws Exception {
		List<ILogic> logics = new ArrayList<ILogic>();
		for (Method method : activity.getClass().getMethods()) {
			Class<?> type = setterType(method);
			Class<?> impl = type == null ? null : implOf(type);
			if (impl != null && ILogic.class.isAssignableFrom(impl)) {
				// Uses create rather than getInstance, so two activities never share a logic
				// object.
				ILogic logic = (ILogic) create(type);
				method.invoke(activity, logic);
				logics.add(logic);
			}
		}
		return logics;
	}

	private synchronized Object getInstance(Class<?> type) throws Exception {
		Object instance = mInstances.get(type);
		if (instance == null) {
			instance = create(type);
			mInstances.put(type, instance);
		}
		return instance;
	}

	/** 新建一个实现, 注入共用的适配器; 逻辑由此每个界面各有一个, 结果只回到发起请求的界面. */
	private synchronized Object create(Class<?> type) throws Exception {
		// The implementation needs a public no-argument constructor; otherwise newInstance throws
		// and the exception propagates to the caller.
		Object instance = implOf(type).newInstance();
		for (Method method : instance.getClass().getMethods()) {
			Class<?> adapterType = setterType(method);
			if (adapterType != null && implOf(adapterType) != null) {
				method.invoke(instance, getInstance(adapterType));
			}
		}
		// onCreated runs only after every adapter setter has been invoked, so the logic can
		// already use its adapters there.
		if (instance instanceof ILogic) {
			((ILogic) instance).onCreated(mContext);
		}
		return instance;
	}

	private static Class<?> setterType(Method method) {
		Class<?>[] params = method.getParameterTypes();
		if (method.getName().startsWith("set") && params.length == 1 && params[0].isInterface()
				&& params[0].getName().startsWith(APP_PACKAGE)) {
			return params[0];
		}
		return null;
	}

	/**
	 * For example, a.b.IUser, a.b.IUser2 and a.b.IUser_2 map to a.b.impl.UserImpl,
	 * a.b.impl.UserImpl2 and a.b.impl.UserImpl2. It returns null when the name lacks the leading
	 * I, the class is missing, or the class does not implement the interface.
	 */
	private static Class<?> implOf(Class<?> type) {
		String name = type.getSimpleName();
		if (!name.startsWith("I")) {
			return null;
		}
		String suffix = "";
		if (name.endsWith("_2") || name.endsWith("2")) {
			suffix = "2";
			name = name.substring(0, name.length() - (name.endsWith("_2") ? 2 : 1));
		}
		String implName = type.getPackage().getName() + ".impl." + name.substring(1) + "Impl" + suffix;
		try {
			Class<?> impl = Class.forName(implName);
			return type.isAssignableFrom(impl) ? impl : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
