// 替身：代替平台的 com.melrelia.common.core.page.TableDataInfo。
package com.melrelia.common.core.page;

import java.util.List;

import lombok.Data;

/**
 * 表格分页数据对象
 */
@Data
public class TableDataInfo {
    /**
     * 总记录数
     */
    private long total;

    /**
     * 列表数据
     */
    private List<?> rows;

    /**
     * 消息状态码
     */
    private int code;

    /**
     * 消息内容
     */
    private String msg;

    /**
     * 列信息
     */
    private List<?> sorts;
}
