/*
 * Stores the shared column dictionary that maps field names to column names. The CRUD methods pass
 * straight through to custom statements on the injected mapper, stamping a creation or update time
 * first. The field-name lookup instead builds a MyBatis-Plus lambda query that runs through the
 * inherited ServiceImpl methods.
 */
package com.melrelia.dynamicreport.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.melrelia.common.utils.DateUtils;
import com.melrelia.dynamicreport.domain.DynamicReportColumnDict;
import com.melrelia.dynamicreport.mapper.DynamicReportColumnDictMapper;
import com.melrelia.dynamicreport.service.IDynamicReportColumnDictService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * description: DynamicReportColumnDictServiceImpl 报表字段公共服务实现类
 */
@Service
public class DynamicReportColumnDictServiceImpl extends ServiceImpl<DynamicReportColumnDictMapper, DynamicReportColumnDict> implements IDynamicReportColumnDictService {
    @Resource
    private DynamicReportColumnDictMapper dynamicReportColumnDictMapper;


    /**
     * 查询公共字段
     *
     * @param id 公共字段主键
     * @return DynamicReportColumnDict
     */
    @Override
    public DynamicReportColumnDict selectDynamicReportColumnDictById(Long id) {
        return dynamicReportColumnDictMapper.selectDynamicReportColumnDictById(id);
    }

    /**
     * 查询公共字段列表
     *
     * @param dynamicReportColumnDict 公共字段
     * @return 公共字段集合
     */
    @Override
    public List<DynamicReportColumnDict> selectDynamicReportColumnDictList(DynamicReportColumnDict dynamicReportColumnDict) {
        return dynamicReportColumnDictMapper.selectDynamicReportColumnDictList(dynamicReportColumnDict);
    }

    /**
     * 新增公共字段
     *
     * @param dynamicReportColumnDict 公共字段
     * @return 结果
     */
    @Override
    public int insertDynamicReportColumnDict(DynamicReportColumnDict dynamicReportColumnDict) {
        // The timestamp is written into the caller's object before the insert, so the caller sees
        // it afterwards.
        dynamicReportColumnDict.setCreateTime(DateUtils.getNowDate());
        return dynamicReportColumnDictMapper.insertDynamicReportColumnDict(dynamicReportColumnDict);
    }

    /**
     * 修改公共字段
     *
     * @param dynamicReportColumnDict 公共字段
     * @return 结果
     */
    @Override
    public int updateDynamicReportColumnDict(DynamicReportColumnDict dynamicReportColumnDict) {
        // Only the update time is stamped here; the create time is left as passed in.
        dynamicReportColumnDict.setUpdateTime(DateUtils.getNowDate());
        return dynamicReportColumnDictMapper.updateDynamicReportColumnDict(dynamicReportColumnDict);
    }

    /**
     * 批量删除公共字段
     *
     * @param ids 需要删除的公共字段主键
     * @return 结果
     */
    @Override
    public int deleteDynamicReportColumnDictByIds(Long[] ids) {
        return dynamicReportColumnDictMapper.deleteDynamicReportColumnDictByIds(ids);
    }


    /**
     * 删除公共字段信息
     *
     * @param id 公共字段主键
     * @return 结果
     */
    @Override
    public int deleteDynamicReportColumnDictById(Long id) {
        return dynamicReportColumnDictMapper.deleteDynamicReportColumnDictById(id);
    }


    /**
     * Resolves a field name to the column name stored for it, or null when no dictionary row has
     * that field name.
     */
    @Override
    public String getColumnNameByFieldName(String fieldName) {
        // MyBatis-Plus getOne with only a wrapper throws when more than one row matches, so a
        // field name must appear at most once in the dictionary.
        DynamicReportColumnDict one = getOne(new LambdaQueryWrapper<DynamicReportColumnDict>().eq(DynamicReportColumnDict::getFieldName, fieldName));
        if (one == null) {
            return null;
        }
        return one.getColumnName();
    }




}
