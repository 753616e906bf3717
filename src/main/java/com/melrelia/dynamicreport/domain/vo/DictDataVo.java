package com.melrelia.dynamicreport.domain.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 字典选项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictDataVo {
    /**
     * 字典标签
     */
    private String label;

    /**
     * 字典键值
     */
    private String value;
}
