/*
 * Turns stored report column rows into column descriptors for searching and display, and builds
 * SQL condition fragments from a descriptor's search value. getTableColumnInfoDtoList fills each
 * descriptor and loads dictionary options through Spring beans when a column has a dictionary
 * type. It leaves the value, search type and time range empty for the caller to set. The two
 * create methods then append "and alias.column ..." text to a fragment, escaping only the value.
 */
package com.melrelia.dynamicreport.util;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.melrelia.common.core.domain.entity.SysDictData;
import com.melrelia.common.utils.StringUtils;
import com.melrelia.common.utils.spring.SpringUtils;
import com.melrelia.dynamicreport.domain.DynamicReportColumn;
import com.melrelia.dynamicreport.domain.dto.TableColumnInfoDto;
import com.melrelia.dynamicreport.domain.vo.DictDataVo;
import com.melrelia.dynamicreport.enums.ReportFieldSearchSortTypeDict;
import com.melrelia.system.service.ISysDictTypeService;
import com.melrelia.system.service.impl.SysDictDataServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * description: DataTableUtils 报表工具类
 */
public class DataTableUtils {

    /**
     * Output keeps the input order, one descriptor per column, and the column's field name becomes
     * the descriptor's column name.
     */
    public static List<TableColumnInfoDto> getTableColumnInfoDtoList(List<DynamicReportColumn> listByReportId) {
        List<TableColumnInfoDto> columnInfoDtoList = new ArrayList<>();
        for (DynamicReportColumn dynamicReportColumn : listByReportId) {
            TableColumnInfoDto tableColumnInfoDto = new TableColumnInfoDto();
            tableColumnInfoDto.setSort(Integer.valueOf(dynamicReportColumn.getSort()));
            tableColumnInfoDto.setColumnName(dynamicReportColumn.getFieldName());
            tableColumnInfoDto.setRemark(dynamicReportColumn.getRemark());
            tableColumnInfoDto.setColumnWidth(dynamicReportColumn.getColumnWidth());
            tableColumnInfoDto.setTip(dynamicReportColumn.getTip());
            tableColumnInfoDto.setIsSearch(dynamicReportColumn.getIsSearch());
            tableColumnInfoDto.setValue(null);
            // Any type containing the text time, such as datetime or timestamp, collapses to time.
            if (StringUtils.contains(dynamicReportColumn.getColumnType(), "time")) {
                tableColumnInfoDto.setColumnType("time");
            } else {
                tableColumnInfoDto.setColumnType(dynamicReportColumn.getColumnType());
            }
            // Starts empty, but createBetweenAndSqlByColumnSearchValue reads two entries from it,
            // so the caller must fill it before building a range condition.
            tableColumnInfoDto.setDateTimeValue(new ArrayList<>());
            tableColumnInfoDto.setTableName(dynamicReportColumn.getTableName());
            if (StringUtils.isNotBlank(dynamicReportColumn.getDistTypeId())) {
                tableColumnInfoDto.setDist(dynamicReportColumn.getDistTypeId());
                tableColumnInfoDto.setDictDataVos(createDictList(dynamicReportColumn.getDistTypeId()));
            }
            tableColumnInfoDto.setSearchType(null);
            columnInfoDtoList.add(tableColumnInfoDto);
        }
        return columnInfoDtoList;
    }

    /**
     * Looks up the dictionary type by numeric id, then lists every entry of that type as
     * label/value pairs; distTypeId must parse as a Long, or Long.valueOf throws
     * NumberFormatException.
     */
    private static List<DictDataVo> createDictList(String distTypeId) {
        List<DictDataVo> dictDataVos = new ArrayList<>();
        SysDictDataServiceImpl dictDataService = SpringUtils.getBean(SysDictDataServiceImpl.class);
        ISysDictTypeService dictTypeService = SpringUtils.getBean(ISysDictTypeService.class);
        List<SysDictData> sysDictDataList = dictDataService.list(new LambdaQueryWrapper<SysDictData>()
                .eq(SysDictData::getDictType, dictTypeService.selectDictTypeById(Long.valueOf(distTypeId)).getDictType()));
        sysDictDataList.forEach(item -> {
            dictDataVos.add(new DictDataVo(item.getDictLabel(), item.getDictValue()));
        });
        return dictDataVos;
    }

    /**
     * 转义字符串字面量中的反斜杠和单引号
     */
    private static String escapeSqlValue(Object value) {
        // Example: O'Br\ien becomes O''Br\\ien. A null value becomes the text null through
        // String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * 拼接sql 需要增加搜索类型
     *
     * @param sqlFragment
     * @param dto
     * @return
     */
    public static String createAndSqlByColumnSearchValue(String sqlFragment, TableColumnInfoDto dto, String alias, ReportFieldSearchSortTypeDict searchSortTypeDict) {
        // With no search type the column is compared for equality; for example, alias t, column
        // name and value ab append and t.name = 'ab'.
        String value = escapeSqlValue(dto.getValue());
        if (searchSortTypeDict == null) {
            sqlFragment = sqlFragment + " and " + alias + "." + dto.getColumnName() + " = '" + value + "'";
            return sqlFragment;
        }

        switch (searchSortTypeDict) {
            case EQUAL:
            case NOTEQUAL:
                // The operator text comes from the enum's getType and sits between the column and
                // the quoted value.
                sqlFragment = sqlFragment + " and " + alias + "." + dto.getColumnName() + " " + searchSortTypeDict.getType() + " '" + value + "'";
                break;
            case LIKE:
            case NOTLIKE:
                sqlFragment = sqlFragment + " and " + alias + "." + dto.getColumnName() + " " + searchSortTypeDict.getType() + " '%" + value + "%'";
                break;
            // LEFT matches a prefix, so value ab gives like 'ab%'; RIGHT below matches a suffix,
            // giving like '%ab'.
            case LEFT:
                sqlFragment = sqlFragment + " and " + alias + "." + dto.getColumnName() + " like '" + value + "%'";
                break;
            case NOTLEFT:
                sqlFragment = sqlFragment + " and " + alias + "." + dto.getColumnName() + " not like '" + value + "%'";
                break;
            case RIGHT:
                sqlFragment = sqlFragment + " and " + alias + "." + dto.getColumnName() + " like '%" + value + "'";
                break;
            case NOTRIGHT:
                sqlFragment = sqlFragment + " and " + alias + "." + dto.getColumnName() + " not like '%" + value + "'";
                break;
            // Any other search type adds nothing, so the fragment is returned unchanged.
            default:
                break;
        }
        return sqlFragment;
    }

    /**
     * 拼接sql 需要增加搜索类型 时间区间 BETWEEN A AND B
     *
     * @param sqlFragment
     * @param dto
     * @return
     */
    public static String createBetweenAndSqlByColumnSearchValue(String sqlFragment, TableColumnInfoDto dto, String alias) {
        // The first two entries are the lower and upper bounds, both inclusive under SQL BETWEEN;
        // with fewer than two entries, get throws IndexOutOfBoundsException.
        List<String> dateTimeValue = dto.getDateTimeValue();
        sqlFragment = sqlFragment + " and " + alias + "." + dto.getColumnName() + " between '" + escapeSqlValue(dateTimeValue.get(0)) + "' and '" + escapeSqlValue(dateTimeValue.get(1)) + "'";
        return sqlFragment;
    }

}
