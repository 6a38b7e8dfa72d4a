/*
 * Declares a callback taking one Object; its obj field is implicitly static, final and null.
 */
package com.sylebex.yuedong;

interface UICallback
{
	public Object obj = null;
	void callBack(Object obj);
}
