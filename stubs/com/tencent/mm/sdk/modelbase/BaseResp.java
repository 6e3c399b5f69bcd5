/*
 * Stand-in for the Tencent WeChat SDK: the base type of WeChat's answers (only a type here).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
