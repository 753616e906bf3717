package com.melrelia.dynamicreport.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.melrelia.dynamicreport.domain.DynamicReportColumnDict;

import java.util.List;

/**
 * description: IDynamicReportColumnDictService 报表字段公共服务
 */
public interface IDynamicReportColumnDictService extends IService<DynamicReportColumnDict> {
    /**
     * 查询公共字段
     *
     * @param id 公共字段主键
     * @return DynamicReportColumnDict
     */
    public DynamicReportColumnDict selectDynamicReportColumnDictById(Long id);

    /**
     * 查询公共字段列表
     *
     * @param dynamicReportColumnDict 公共字段
     * @return 公共字段集合
     */
    public List<DynamicReportColumnDict> selectDynamicReportColumnDictList(DynamicReportColumnDict dynamicReportColumnDict);

    /**
     * 新增公共字段
     *
     * @param dynamicReportColumnDict 公共字段
     * @return int
     */
    public int insertDynamicReportColumnDict(DynamicReportColumnDict dynamicReportColumnDict);

    /**
     * 修改公共字段
     *
     * @param dynamicReportColumnDict 公共字段
     * @return int
     */
    public int updateDynamicReportColumnDict(DynamicReportColumnDict dynamicReportColumnDict);

    /**
     * 删除公共字段
     *
     * @param ids 公共字段
     * @return int
     */
    public int deleteDynamicReportColumnDictByIds(Long[] ids);

    /**
     * 删除公共字段
     *
     * @param id 公共字段
     * @return int
     */
    public int deleteDynamicReportColumnDictById(Long id);

    /**
     * Returns the stored column name for a field name, or null when no entry has that field name.
     * At most one entry may carry a given field name.
     */
    String getColumnNameByFieldName(String fieldName);
}
