package com.melrelia.dynamicreport.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.melrelia.dynamicreport.domain.DataTable;
import com.melrelia.dynamicreport.domain.DataTableColumn;
import com.melrelia.dynamicreport.domain.DynamicReport;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 动态报表信息Mapper接口
 */
public interface DynamicReportMapper extends BaseMapper<DynamicReport> {
    /**
     * 查询动态报表信息
     * 
     * @param id 动态报表信息主键
     * @return 动态报表信息
     */
    public DynamicReport selectDynamicReportById(Long id);

    /**
     * 查询动态报表信息列表
     * 
     * @param dynamicReport 动态报表信息
     * @return 动态报表信息集合
     */
    public List<DynamicReport> selectDynamicReportList(DynamicReport dynamicReport);

    /**
     * 新增动态报表信息
     * 
     * @param dynamicReport 动态报表信息
     * @return 结果
     */
    public int insertDynamicReport(DynamicReport dynamicReport);

    /**
     * 修改动态报表信息
     * 
     * @param dynamicReport 动态报表信息
     * @return 结果
     */
    public int updateDynamicReport(DynamicReport dynamicReport);

    /**
     * 删除动态报表信息
     * 
     * @param id 动态报表信息主键
     * @return 结果
     */
    public int deleteDynamicReportById(Long id);

    /**
     * 批量删除动态报表信息
     * 
     * @param ids 需要删除的数据主键集合
     * @return 结果
     */
    public int deleteDynamicReportByIds(Long[] ids);

    /**
     * 查询数据库表名称列表
     *
     * @param dataTable 表名称
     * @return 数据库表名称集合
     */
    List<DataTable> selectDbTableList(DataTable dataTable);

    /**
     * 根据数据库表名称查询列表
     *
     * @param tableNames 表名称
     * @return 数据库表集合
     */
    public List<DataTable> selectDbTableListByNames(String[] tableNames);

    /**
     * 根据表名称查询列信息
     *
     * @param tableName 表名称
     * @return 列信息
     */
    public List<DataTableColumn> selectDbTableColumnsByName(String tableName);

    /**
     * 根据数据库表名称查询表信息
     *
     * @param tableName 表名称
     * @return 数据库表实体
     */
    public DataTable selectDbTableListByName(String tableName);

    /**
     * 获取查询列表
     */
    List<LinkedHashMap<String, Object>> selectList(@Param("sql") String sql);
}
