// 替身：代替平台的 com.melrelia.common.core.domain.AjaxResult（code、msg、data）。
package com.melrelia.common.core.domain;

import java.util.HashMap;

/**
 * 操作消息提醒
 */
public class AjaxResult extends HashMap<String, Object> {
    private AjaxResult(int code, String msg, Object data) {
        put("code", code);
        put("msg", msg);
        if (data != null) {
            put("data", data);
        }
    }

    public static AjaxResult success(Object data) {
        return new AjaxResult(200, "操作成功", data);
    }

    public static AjaxResult success(String msg) {
        return new AjaxResult(200, msg, null);
    }

    public static AjaxResult error(String msg) {
        return new AjaxResult(500, msg, null);
    }
}
