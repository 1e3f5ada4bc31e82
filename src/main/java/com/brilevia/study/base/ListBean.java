/*
 * A BaseBean response whose payload is a ListData of T items.
 */
package com.brilevia.study.base;

public class ListBean<T> extends BaseBean<ListData<T>> {

}
