/*
 * Empty marker type taken as IPay.action's callback.
 */
package com.zl.properties;

public interface ICall {
}
