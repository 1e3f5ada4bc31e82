/*
 * Callback for an API call, with onSuccessful for the body, onError for a message and end. The
 * constructor reads T from a subclass such as new ApiBack<Foo>(){}, so mClass becomes Foo.class;
 * for a raw subclass, or when T is itself generic like List<Foo>, the cast fails quietly and
 * mClass stays null.
 */
package com.brilevia.study.base;

import java.lang.reflect.ParameterizedType;

public abstract class ApiBack<T> {
    public abstract void onSuccessful(T body);

    public ApiBack() {
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            ParameterizedType t = ((ParameterizedType) getClass().getGenericSuperclass());
            try {
                mClass = (Class) t.getActualTypeArguments()[0];
            } catch (Exception e) {

            }
        }

    }

    public abstract void onError(String error);
    public abstract void end();

    public Class mClass;
}
