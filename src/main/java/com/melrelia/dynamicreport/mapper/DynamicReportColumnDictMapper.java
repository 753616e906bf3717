package com.melrelia.dynamicreport.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.dynamicreport.domain.DynamicReportColumnDict;

import java.util.List;

/**
 * 动态报表字典Mapper接口
 */
public interface DynamicReportColumnDictMapper extends BaseMapper<DynamicReportColumnDict>
{
    /**
     * 查询动态报表字典
     * 
     * @param id 动态报表字典主键
     * @return 动态报表字典
     */
    public DynamicReportColumnDict selectDynamicReportColumnDictById(Long id);

    /**
     * 查询动态报表字典列表
     * 
     * @param dynamicReportColumnDict 动态报表字典
     * @return 动态报表字典集合
     */
    public List<DynamicReportColumnDict> selectDynamicReportColumnDictList(DynamicReportColumnDict dynamicReportColumnDict);

    /**
     * 新增动态报表字典
     * 
     * @param dynamicReportColumnDict 动态报表字典
     * @return 结果
     */
    public int insertDynamicReportColumnDict(DynamicReportColumnDict dynamicReportColumnDict);

    /**
     * 修改动态报表字典
     * 
     * @param dynamicReportColumnDict 动态报表字典
     * @return 结果
     */
    public int updateDynamicReportColumnDict(DynamicReportColumnDict dynamicReportColumnDict);

    /**
     * 删除动态报表字典
     * 
     * @param id 动态报表字典主键
     * @return 结果
     */
    public int deleteDynamicReportColumnDictById(Long id);

    /**
     * 批量删除动态报表字典
     * 
     * @param ids 需要删除的数据主键集合
     * @return 结果
     */
    public int deleteDynamicReportColumnDictByIds(Long[] ids);
}
