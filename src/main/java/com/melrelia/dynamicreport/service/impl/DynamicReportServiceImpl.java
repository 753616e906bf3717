/*
 * Manages stored report definitions: each DynamicReport holds a SELECT statement plus a list of
 * DynamicReportColumn rows that describe its output columns. Import and update parse the SQL with
 * JSqlParser, resolve each column's table and type from database metadata, and save the column
 * rows inside one transaction. When a report is viewed, any ${key} placeholders in the SQL are
 * filled from the current user's info through Beetl. The search conditions built from the request
 * replace the search tag in the SQL, the mapper runs the result, and dictionary codes are turned
 * into labels. exportList then writes the rows, in stored column order, to an Excel response.
 */
package com.melrelia.dynamicreport.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.PageHelper;
import com.melrelia.common.core.domain.AjaxResult;
import com.melrelia.common.core.domain.entity.SysDictData;
import com.melrelia.common.core.domain.entity.SysMenu;
import com.melrelia.common.exception.ServiceException;
import com.melrelia.common.utils.DateUtils;
import com.melrelia.common.utils.SecurityUtils;
import com.melrelia.common.utils.StringUtils;
import com.melrelia.common.utils.poi.ExcelUtil;
import com.melrelia.dynamicreport.constant.SearchConstant;
import com.melrelia.dynamicreport.domain.DataTable;
import com.melrelia.dynamicreport.domain.DataTableColumn;
import com.melrelia.dynamicreport.domain.DynamicReport;
import com.melrelia.dynamicreport.domain.DynamicReportColumn;
import com.melrelia.dynamicreport.domain.DynamicResult;
import com.melrelia.dynamicreport.domain.dto.TableColumnInfoDto;
import com.melrelia.dynamicreport.domain.vo.DynamicReportImportVo;
import com.melrelia.dynamicreport.domain.vo.DynamicSearchVo;
import com.melrelia.dynamicreport.domain.vo.TableInfoVo;
import com.melrelia.dynamicreport.enums.ReportFieldSearchSortTypeDict;
import com.melrelia.dynamicreport.mapper.DynamicReportMapper;
import com.melrelia.dynamicreport.service.IDynamicReportColumnDictService;
import com.melrelia.dynamicreport.service.IDynamicReportColumnService;
import com.melrelia.dynamicreport.service.IDynamicReportService;
import com.melrelia.dynamicreport.util.DataTableUtils;
import com.melrelia.system.service.ISysDictTypeService;
import com.melrelia.system.service.ISysMenuService;
import com.melrelia.system.service.impl.SysDictDataServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;

import org.beetl.core.Configuration;
import org.beetl.core.GroupTemplate;
import org.beetl.core.Template;
import org.beetl.core.resource.StringTemplateResourceLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class DynamicReportServiceImpl extends ServiceImpl<DynamicReportMapper, DynamicReport> implements IDynamicReportService {

    private static final Logger log = LoggerFactory.getLogger(DynamicReportServiceImpl.class);

    @Resource
    private DynamicReportMapper dynamicReportMapper;

    @Resource
    private IDynamicReportColumnService dynamicReportColumnService;

    /**
     * The service interface injected into its own implementation; selectView loads the report
     * through this reference rather than through this.getOne.
     */
    @Resource
    private IDynamicReportService dynamicReportService;

    @Resource
    private IDynamicReportColumnDictService dynamicReportColumnDictService;

    @Resource
    private ISysMenuService menuService;

    /**
     * Injected as the concrete class; parseDictData calls its list(wrapper) to fetch the
     * dictionary entries for a column's dictionary type.
     */
    @Resource
    private SysDictDataServiceImpl dictDataService;

    @Resource
    private ISysDictTypeService dictTypeService;

    /**
     * 查询模块
     *
     * @param id 模块主键
     * @return 模块
     */
    @Override
    public DynamicReport selectDynamicReportById(Long id) {

        // A report must exist for this id, because the result is used without a null check when
        // the column list is attached below.
        DynamicReport byId = this.getById(id);
        ArrayList<TableColumnInfoDto> tableColumnInfoDtos = new ArrayList<>();
        List<DynamicReportColumn> listByReportId = dynamicReportColumnService.getListByReportId(id);
        for (DynamicReportColumn dynamicReportColumn : listByReportId) {
            TableColumnInfoDto tableColumnInfoDto = new TableColumnInfoDto();
            // Column sort is stored as a String and parsed back here, so a stored value that is
            // not numeric throws NumberFormatException.
            tableColumnInfoDto.setSort(Integer.valueOf(dynamicReportColumn.getSort()));
            tableColumnInfoDto.setColumnName(dynamicReportColumn.getFieldName());
            tableColumnInfoDto.setRemark(dynamicReportColumn.getRemark());
            tableColumnInfoDto.setColumnWidth(dynamicReportColumn.getColumnWidth());
            tableColumnInfoDto.setIsSearch(dynamicReportColumn.getIsSearch());
            tableColumnInfoDto.setTip(dynamicReportColumn.getTip());
            tableColumnInfoDto.setTableName(dynamicReportColumn.getTableName());
            // The stored distTypeId goes into the DTO's dist field, the same field that saveReport
            // reads back into distTypeId, so the dictionary link survives an edit round trip.
            tableColumnInfoDto.setDist(dynamicReportColumn.getDistTypeId());
            tableColumnInfoDtos.add(tableColumnInfoDto);
        }
        // Columns come back in the order getListByReportId returns them, and each carries its own
        // sort value for the client.
        byId.setColumnList(tableColumnInfoDtos);
        return byId;
    }

    /**
     * 查询模块列表
     *
     * @param dynamicReport 模块
     * @return 模块
     */
    @Override
    public List<DynamicReport> selectDynamicReportList(DynamicReport dynamicReport) {
        return dynamicReportMapper.selectDynamicReportList(dynamicReport);
    }

    /**
     * 新增模块
     *
     * @param dynamicReport 模块
     * @return 结果
     */
    @Override
    public int insertDynamicReport(DynamicReport dynamicReport) {
        dynamicReport.setCreateTime(DateUtils.getNowDate());
        return dynamicReportMapper.insertDynamicReport(dynamicReport);
    }

    /**
     * 修改模块
     *
     * @param dynamicReport 模块
     * @return 结果
     */
    @Override
    @Transactional
    public AjaxResult updateDynamicReport(DynamicReport dynamicReport) {
        // Every failure is caught here rather than thrown, so the transaction is marked
        // rollback-only by hand; otherwise the caught exception would let Spring commit the
        // partial update.
        try {
            //判断最外层 sqlInfo 是否配置 $
            if (dynamicReport.getSqlInfo().contains("$")) {
                // dataScope 1 marks SQL that contains a "$" placeholder, which selectView renders
                // with the current user's info before the SQL runs; SQL without "$" is stored with
                // 0.
                dynamicReport.setDataScope(1L);
            } else {
                dynamicReport.setDataScope(0L);
            }
            // The row update, the delete of all existing columns and the re-save in saveReport run
            // in this order inside one transaction, so the column set is fully replaced rather
            // than merged.
            this.updateById(dynamicReport);
            //删除当前记录的列
            dynamicReportColumnService.remove(new LambdaQueryWrapper<DynamicReportColumn>().eq(DynamicReportColumn::getDynamicReportId, dynamicReport.getId()));
            List<TableColumnInfoDto> columnList = dynamicReport.getColumnList();
            // saveReport returns null on success and an error AjaxResult when a column alias
            // cannot be resolved; the error is passed back to the caller as is.
            AjaxResult entry = saveReport(columnList, dynamicReport);
            if (entry != null) {
                // Rolling back by hand undoes the report update and the column delete while still
                // returning the readable error instead of throwing.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return entry;
            }
            return AjaxResult.success("更新成功");
        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return AjaxResult.error("更新失败");
        }
    }

    /**
     * 批量删除模块
     *
     * @param ids 需要删除的模块主键
     * @return 结果
     */
    @Override
    @Transactional
    public int deleteDynamicReportByIds(Long[] ids) {
        // Report rows are deleted first, then each report's columns one by one; any exception is
        // caught and reported as 0, otherwise the result is always 1, whatever number of rows was
        // affected.
        try {
            dynamicReportMapper.deleteDynamicReportByIds(ids);
            for (Long id : ids) {
                List<DynamicReportColumn> listByReportId = dynamicReportColumnService.getListByReportId(id);
                for (DynamicReportColumn dynamicReportColumn : listByReportId) {
                    dynamicReportColumnService.removeById(dynamicReportColumn);
                }
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 删除模块信息
     *
     * @param id 模块主键
     * @return 结果
     */
    @Override
    public int deleteDynamicReportById(Long id) {
        return dynamicReportMapper.deleteDynamicReportById(id);
    }


    /**
     * 查询数据据中的所有表
     *
     * @param dataTable 查询条件
     * @return
     */
    @Override
    public List<DataTable> selectDbTableList(DataTable dataTable) {
        return dynamicReportMapper.selectDbTableList(dataTable);
    }


    /**
     * 查询表名称业务信息
     *
     * @param tableNames 表名称组
     * @return 业务信息
     */
    @Override
    public List<DataTable> selectDbTableListByNames(String[] tableNames) {
        return dynamicReportMapper.selectDbTableListByNames(tableNames);
    }

    /**
     * 导入表结构
     *
     * @param table 表信息
     */
    @Override
    public void importGenTable(DataTable table) {
        //先获取到表所有的字段
        Map<Integer, String> columnMap = new HashMap<>();
        // The template takes the column list and the "table as a" clause; for a table t with
        // columns id and name it yields "select  \na.id\na.name\nfrom t as a\n".
        String template = "select  \n%sfrom %s\n";
        try {
            String tableName = table.getTableName();
            String columns = "";
            List<DataTableColumn> genTableColumns = dynamicReportMapper.selectDbTableColumnsByName(tableName);
            for (DataTableColumn column : genTableColumns) {
                // Keys are the metadata sort values, so two columns with the same sort leave only
                // the later name in the map.
                columnMap.put(column.getSort(), column.getColumnName());
                columns += "a." + column.getColumnName() + "\n";
            }
            // The built statement and the sort-to-name map are only printed to standard output;
            // the method returns nothing and writes nothing.
            String format = String.format(template, columns, tableName + " as a");
            System.out.println("format +" + format);

            //循环展示
            Set<Map.Entry<Integer, String>> entries = columnMap.entrySet();
            for (Map.Entry<Integer, String> entry : entries) {
                System.out.println(entry.getKey() + "  " + entry.getValue());
            }


        } catch (Exception e) {
            // Any failure, including a mapper error, is rethrown as a ServiceException whose
            // message carries the cause's message.
            throw new ServiceException("导入失败：" + e.getMessage());
        }
    }

    /**
     * @param sqlInfo sql语句
     * @return {@link TableInfoVo }
     */
    @Override
    public TableInfoVo getInfoByTableName(DataTable table, String sqlInfo) {
        // With sqlInfo given, columns are read from the SQL's select items; with blank sqlInfo, a
        // select of all of the table's columns is generated from database metadata.
        String tableName = table.getTableName();

        if (!StringUtils.isBlank(sqlInfo)) {
            try {
                List<TableColumnInfoDto> columnInfoDtoList = new ArrayList<>();
                List<String> userInputColumnList = new ArrayList<>();
                //key 别名 value 表名
                Map<String, String> tableNameMap = new HashMap<>();
                // The casts require one plain SELECT whose FROM item and joins are plain tables;
                // anything else throws ClassCastException, which the catch below turns into a null
                // result.
                Select select = (Select) CCJSqlParserUtil.parse(sqlInfo);
                PlainSelect plainSelect = (PlainSelect) select.getSelectBody();
                List<SelectItem> selectItems = plainSelect.getSelectItems();
                // The alias-to-table map built from FROM and the JOINs is used to turn qualifiers
                // such as "b" in "b.name" back into real table names.
                Table fromTable = (Table) (plainSelect.getFromItem());
                if (fromTable.getAlias() != null)
                    tableNameMap.put(fromTable.getAlias().getName(), fromTable.getName());
                List<Join> joins = plainSelect.getJoins();
                if (joins != null) {
                    for (Join join : joins) {
                        Table joinTable = (Table) join.getRightItem();
                        if (joinTable.getAlias() != null) {
                            tableNameMap.put(joinTable.getAlias().getName(), joinTable.getName());
                        }
                    }
                }
                System.out.println("tableNameMap-->" + tableNameMap);

                // Each select item is kept as its printed text, so the column list follows the
                // select list's order.
                for (SelectItem selectItem : selectItems) {
                    userInputColumnList.add(selectItem.toString());
                }
                //获取到当前 用户选择的表 如果不是当前表 返回null
                if (fromTable.getAlias() != null && !fromTable.getName().equals(tableName)) {
                    // Returns null only when the FROM table has an alias and its name differs from
                    // the table the user picked; an unaliased FROM table is not checked.
                    return null;
                }
                int sort = 0;
                for (String columnString : userInputColumnList) {
                    TableColumnInfoDto tableColumnInfoDto = new TableColumnInfoDto();
                    String currentColumnName = "";
                    String currentTableName = "";
                    // "b.name" becomes column "name" with the table that alias b maps to, or null
                    // if b is not an alias in the map; an unqualified item keeps an empty table
                    // name.
                    if (columnString.contains(".")) {
                        String[] split = columnString.split("\\.");
                        currentColumnName = split[1];
                        currentTableName = tableNameMap.get(split[0]);
                    } else {
                        currentColumnName = columnString;
                    }
                    tableColumnInfoDto.setColumnName(currentColumnName);
                    tableColumnInfoDto.setTableName(currentTableName);
                    // The remark defaults to the label that the column dictionary service finds
                    // for this field name, or to an empty string when it finds none.
                    String columnNameByFieldName = dynamicReportColumnDictService.getColumnNameByFieldName(currentColumnName);
                    if (columnNameByFieldName == null) {
                        tableColumnInfoDto.setRemark("");
                    } else {
                        tableColumnInfoDto.setRemark(columnNameByFieldName);
                    }
                    // Sort is 1-based in select-list order, for example the third select item gets
                    // sort 3; width defaults to "100", search is off and the tip is empty.
                    sort += 1;
                    tableColumnInfoDto.setSort(sort);
                    tableColumnInfoDto.setColumnWidth(String.valueOf(100));
                    tableColumnInfoDto.setIsSearch(0);
                    tableColumnInfoDto.setTip("");
                    columnInfoDtoList.add(tableColumnInfoDto);
                    log.info("columnInfoDtoList" + columnInfoDtoList);
                }
                TableInfoVo tableInfoVo = new TableInfoVo();
                //判断用户是否配置 where 语句
                if (sqlInfo.contains("where") || sqlInfo.contains("WHERE")) {
                    // The search tag placeholder is appended so selectView can later replace it
                    // with the built conditions; only the exact spellings "where" and "WHERE"
                    // count as an existing WHERE, so a SQL containing one gets " AND " plus the
                    // tag and any other gets the constant SEARCH_WHERE.
                    tableInfoVo.setSqlInfo(sqlInfo + " AND " + SearchConstant.SEARCH_TAG);
                } else {
                    tableInfoVo.setSqlInfo(sqlInfo + " " + SearchConstant.SEARCH_WHERE);
                }

                tableInfoVo.setTableColumnInfoDtos(columnInfoDtoList);
                return tableInfoVo;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            List<TableColumnInfoDto> columnInfoDtoList = new ArrayList<>();
            // Unlike importGenTable, this template adds "where 1 = 1"; no search tag is appended
            // in this branch.
            String template = "select  \n%sfrom %s\nwhere 1 = 1";
            String columns = "";
            List<DataTableColumn> genTableColumns = dynamicReportMapper.selectDbTableColumnsByName(tableName);
            for (int i = 0; i < genTableColumns.size(); i++) {
                DataTableColumn column = genTableColumns.get(i);
                TableColumnInfoDto tableColumnInfoDto = new TableColumnInfoDto();
                tableColumnInfoDto.setSort(column.getSort());
                tableColumnInfoDto.setColumnName(column.getColumnName());
                String columnNameByFieldName = dynamicReportColumnDictService.getColumnNameByFieldName(column.getColumnName());
                if (columnNameByFieldName == null) {
                    tableColumnInfoDto.setRemark("");
                } else {
                    tableColumnInfoDto.setRemark(columnNameByFieldName);
                }
                tableColumnInfoDto.setIsSearch(0);
                tableColumnInfoDto.setTip("");
                tableColumnInfoDto.setColumnWidth(String.valueOf(100));
                columnInfoDtoList.add(tableColumnInfoDto);
                // Commas go after every column except the last, so columns id and name of table t
                // give "select  \na.id,\na.name\nfrom t as a\nwhere 1 = 1"; with no columns the
                // select list is empty.
                if (i == genTableColumns.size() - 1) {
                    columns += "a." + column.getColumnName() + "\n";
                } else {
                    columns += "a." + column.getColumnName() + ",\n";
                }

            }
            // In this branch each DTO keeps the column's metadata sort and has no table name set.
            String format = String.format(template, columns, tableName + " as a");
            TableInfoVo tableInfoVo = new TableInfoVo();
            tableInfoVo.setSqlInfo(format);
            tableInfoVo.setTableColumnInfoDtos(columnInfoDtoList);
            return tableInfoVo;
        }
    }

    /**
     * 查询表名称业务信息
     *
     * @param tableName 表名称
     * @return 业务信息
     */
    @Override
    public DataTable selectDbTableListByName(String tableName) {
        // Only the first match is returned; when no table has that name, get(0) throws
        // IndexOutOfBoundsException.
        return dynamicReportMapper.selectDbTableListByNames(new String[]{tableName}).get(0);
    }

    @Override
    @Transactional
    public AjaxResult importDynamicReport(DynamicReportImportVo importReportData) {
        try {
            // A blank report name is rejected before anything is written; a blank menu name falls
            // back to the report name.
            if (StringUtils.isBlank(importReportData.getReportName())) {
                return AjaxResult.error("请输入报表名称");
            }
            if (StringUtils.isBlank(importReportData.getMenuName())) {
                importReportData.setMenuName(importReportData.getReportName());
            }
            // Report names are treated as unique keys because selectView later loads reports by
            // name; getOne here also throws if the table already holds more than one row with this
            // name.
            DynamicReport one = this.getOne(new LambdaQueryWrapper<DynamicReport>().eq(DynamicReport::getReportName, importReportData.getReportName()));
            if (one != null) {
                return AjaxResult.error("报表名称重复");
            }
            DynamicReport dynamicReport = getDynamicReport(importReportData);

            // The report is saved before its columns so that the id MyBatis-Plus assigns on save
            // is available to saveReport as the columns' dynamicReportId.
            this.save(dynamicReport);

            List<TableColumnInfoDto> columnList = importReportData.getColumnList();

            AjaxResult entry = saveReport(columnList, dynamicReport);
            if (entry != null) {
                // An unresolved alias rolls back the saved report and any columns saved before it;
                // no menu is created.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return entry;
            }
            //添加菜单
            SysMenu sysMenu = new SysMenu();
            sysMenu.setMenuName(dynamicReport.getMenuName());
            sysMenu.setParentId(10007L);
            sysMenu.setOrderNum(999);
            // The menu path and the JSON query both carry the report name, for example name
            // "sales" gives path "view/dynamic_report/sales" and query {"reportName":"sales"},
            // which the view page sends back to selectView.
            sysMenu.setPath("view/dynamic_report/" + dynamicReport.getReportName());
            sysMenu.setComponent("dynamicreport/view/dynamic_report");
            StringBuilder builder = new StringBuilder();
            builder.append("{").append("\"reportName\":\"").append(dynamicReport.getReportName()).append("\"").append("}");
            sysMenu.setQuery(builder.toString());
            sysMenu.setIsFrame("1");
            sysMenu.setIsCache("0");
            sysMenu.setMenuType("C");
            sysMenu.setVisible("0");
            sysMenu.setStatus("0");
            sysMenu.setIcon("component");
            sysMenu.setPdaIcon("#");
            // Creator and updater are the logged-in user from SecurityUtils, and both timestamps
            // are taken at insert time.
            sysMenu.setCreateBy(SecurityUtils.getUsername());
            sysMenu.setCreateTime(new Date());
            sysMenu.setUpdateBy(SecurityUtils.getUsername());
            sysMenu.setUpdateTime(new Date());
            menuService.insertMenu(sysMenu);
            return AjaxResult.success("添加成功");
        } catch (BeansException e) {
            e.printStackTrace();
            return AjaxResult.error("添加失败");
        }
    }

    /**
     * Copies SQL, menu name and report name into a new entity and sets dataScope by the same "$"
     * rule as updateDynamicReport; a null sqlInfo throws here.
     */
    private static DynamicReport getDynamicReport(DynamicReportImportVo importReportData) {
        DynamicReport dynamicReport = new DynamicReport();
        dynamicReport.setSqlInfo(importReportData.getSqlInfo());
        dynamicReport.setMenuName(importReportData.getMenuName());
        if (importReportData.getSqlInfo().contains("$")) {
            dynamicReport.setDataScope(1L);
        } else {
            dynamicReport.setDataScope(0L);
        }
        dynamicReport.setReportName(importReportData.getReportName());
        return dynamicReport;
    }

    /**
     * Writes one DynamicReportColumn per DTO in list order and returns null, or stops at the first
     * unresolved table alias and returns an error result, leaving any earlier columns saved for
     * the caller to roll back.
     */
    private AjaxResult saveReport(List<TableColumnInfoDto> columnList, DynamicReport dynamicReport) {
        Map<String, String> tableNameMap = new HashMap<>();

        //key 字段名称 ---》value 表别名
        Map<String, String> selectMap = new HashMap<>();
        Select select = null;
        //解析 form 之后的表 是否有join 如果有join 则进行关联 没有就不处理
        try {
            // A parse failure becomes an unchecked exception so the caller's transaction rolls
            // back instead of going on with unparsed SQL.
            select = (Select) CCJSqlParserUtil.parse(dynamicReport.getSqlInfo());
        } catch (JSQLParserException e) {
            e.printStackTrace();
            throw new RuntimeException("sql 解析异常");
        }
        SelectBody selectBody = select.getSelectBody();
        PlainSelect plainSelect = (PlainSelect) selectBody;
        Table table = (Table) plainSelect.getFromItem();
        List<SelectItem> selectItems = plainSelect.getSelectItems();
        // selectMap maps a column name to the qualifier written before it, which is an alias or a
        // table name; for "select a.id, b.id ..." the later entry wins, giving id to b.
        selectItems.forEach(item -> {
            //表达式与不带表别名的列无法确定所属表，不记录
            if (!(item instanceof SelectExpressionItem) || !(((SelectExpressionItem) item).getExpression() instanceof Column)) {
                // Expressions, functions and "*" are not plain Columns, so they get no selectMap
                // entry and later no table or type.
                return;
            }
            SelectExpressionItem selectExpressionItem = (SelectExpressionItem) item;
            Column column = (Column) (selectExpressionItem.getExpression());
            Table columnTable = column.getTable();
            if (columnTable != null) {
                selectMap.put(column.getColumnName(), columnTable.getName());
            }
        });
        // tableNameMap maps alias to table name, the reverse direction of the map in selectView;
        // tables without an alias are not added.
        if (table.getAlias() != null)
            tableNameMap.put(table.getAlias().getName(), table.getName());
        List<Join> joins = plainSelect.getJoins();
        if (joins != null) {
            for (Join join : joins) {
                Table joinTable = (Table) join.getRightItem();
                if (joinTable.getAlias() != null) {
                    tableNameMap.put(joinTable.getAlias().getName(), joinTable.getName());
                }
            }
        }
        log.info("解析的 表名称和对应的别名 ==》" + tableNameMap);
        log.info("解析的 字段名称和对应的别名 ==》" + selectMap);

        //循环保存列
        for (int i = 0; i < columnList.size(); i++) {
            TableColumnInfoDto tableColumnInfoDto = columnList.get(i);
            DynamicReportColumn dynamicReportColumn = new DynamicReportColumn();
            dynamicReportColumn.setDynamicReportId(dynamicReport.getId());
            // A dotted DTO name such as "user.create_time" is split and its prefix is used
            // directly as the table name, without the alias map.
            if (tableColumnInfoDto.getColumnName().contains(".")) {
                //带有表名的 直接 根据表名去查找
                String[] split = tableColumnInfoDto.getColumnName().split("\\.");
                dynamicReportColumn.setTableName(split[0]);
                dynamicReportColumn.setFieldName(split[1]);
                //根据表名 查询列信息
                List<DataTableColumn> genTableColumns = dynamicReportMapper.selectDbTableColumnsByName(split[0]);
                //字段名含 date 或 time 时按时间类型处理
                if (split[1].contains("date") || split[1].contains("time")) {
                    // Field names containing "date" or "time" are typed "datetime" without a
                    // metadata lookup, so "update_time" becomes datetime even before the table's
                    // columns are checked.
                    dynamicReportColumn.setColumnType("datetime");
                } else {
                    // Otherwise the type is copied from the metadata column with the same name;
                    // when no column matches, the type stays unset.
                    for (DataTableColumn genTableColumn : genTableColumns) {
                        if (genTableColumn.getColumnName().equals(split[1])) {
                            dynamicReportColumn.setColumnType(genTableColumn.getColumnType());
                            break;
                        }
                    }
                }

            } else {
                // An unqualified name is matched against selectMap; for "select a.id, b.name from
                // user a join dept b", "name" maps to alias b and then to table dept, whose
                // metadata supplies the type.
                dynamicReportColumn.setFieldName(tableColumnInfoDto.getColumnName());
                Set<Map.Entry<String, String>> entries = selectMap.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    if (tableColumnInfoDto.getColumnName().equals(entry.getKey())) {
                        String tableName = tableNameMap.get(entry.getValue());
                        // The qualifier was recorded from the select list, but if it is not a
                        // declared alias, for example a bare table name, the lookup fails and
                        // saving stops with this message.
                        if (StringUtils.isBlank(tableName)) {
                            return AjaxResult.error("根据表别名:" + entry.getValue() + "没有找到对应表，请检查sql语句");
                        }
                        List<DataTableColumn> genTableColumns = dynamicReportMapper.selectDbTableColumnsByName(tableName);

                        for (DataTableColumn genTableColumn : genTableColumns) {
                            if (genTableColumn.getColumnName().equals(tableColumnInfoDto.getColumnName())) {
                                //判断是否为时间
                                if (genTableColumn.getColumnType().contains("date") || genTableColumn.getColumnType().contains("datetime") || genTableColumn.getColumnType().contains("timestamp")) {
                                    // Metadata types containing "date" (which covers datetime) or
                                    // "timestamp" are stored as "datetime"; other types are copied
                                    // unchanged.
                                    dynamicReportColumn.setColumnType("datetime");
                                } else {
                                    dynamicReportColumn.setColumnType(genTableColumn.getColumnType());
                                }
                                dynamicReportColumn.setTableName(tableName);
                                break;
                            }
                        }
                    }
                }
            }
            // Sort is rewritten from list position, for example the first DTO gets "1", so any
            // sort value sent by the client is ignored.
            dynamicReportColumn.setSort(String.valueOf(i + 1));
            dynamicReportColumn.setRemark(tableColumnInfoDto.getRemark());
            dynamicReportColumn.setDistTypeId(tableColumnInfoDto.getDist());
            dynamicReportColumn.setColumnWidth(tableColumnInfoDto.getColumnWidth());
            dynamicReportColumn.setIsSearch(tableColumnInfoDto.getIsSearch());
            dynamicReportColumn.setTip(tableColumnInfoDto.getTip());
            dynamicReportColumnService.save(dynamicReportColumn);
        }
        return null;
    }


    @Override
    public DynamicResult selectView(DynamicSearchVo vo) {
        try {
            // A report name with no match makes the getOne result null; the dereference below then
            // throws, and the catch returns null.
            DynamicReport dynamicReport = dynamicReportService.getOne(new LambdaQueryWrapper<DynamicReport>().eq(DynamicReport::getReportName, vo.getReportName()));
            String sql = dynamicReport.getSqlInfo();
            //判断是否有 $数据权限
            if (sql.contains("$")) {
                // Placeholder keys are looked up in the current user's info map, and each key must
                // be present there.
                Map<String, Object> userInfo = SecurityUtils.getUserInfo();

                StringTemplateResourceLoader resourceLoader = new StringTemplateResourceLoader();
                Configuration cfg = Configuration.defaultConfiguration();
                GroupTemplate gt = new GroupTemplate(resourceLoader, cfg);
                String dataScopeSql = sql;
                // The Beetl template is compiled from the raw SQL, and its variables are bound
                // below before render is called.
                Template template = gt.getTemplate(dataScopeSql);
                if (!dataScopeSql.contains("$")) {
                    return null;
                }
                List<String> dataScopeWhere = new ArrayList<>();
                //将字符串放入集合
                while (dataScopeSql.contains("$")) {
                    // Each pass takes the text between the first "{" and the first "}" of what
                    // remains, then drops everything up to that "}"; for "where d = ${deptId} and
                    // u = ${userId}" the keys are deptId and userId.
                    int start = dataScopeSql.indexOf("{") + 1;
                    int end = dataScopeSql.indexOf("}");
                    dataScopeWhere.add(dataScopeSql.substring(start, end));
                    dataScopeSql = dataScopeSql.substring(end + 1);
                }
                log.info("list" + dataScopeWhere);
                for (String search : dataScopeWhere) {
                    // A key missing from the user info throws, and the outer catch turns this into
                    // a null result.
                    Object o = userInfo.get(search);
                    if (o == null) {
                        throw new RuntimeException("sql异常,无用户信息key" + search);
                    }

                    // Each value is bound with single quotes added, so deptId 5 renders as '5' in
                    // the SQL.
                    template.binding(search, "'" + o.toString() + "'");
                }
                sql = template.render();
                log.info("sql--------->" + sql);
            }
            Map<String, String> tableNameMap = new HashMap<>();

            // The rendered SQL is parsed again only to map each table name to its alias; tables
            // without an alias get no entry.
            Select select = (Select) CCJSqlParserUtil.parse(sql);
            SelectBody selectBody = select.getSelectBody();
            PlainSelect plainSelect = (PlainSelect) selectBody;
            Table table = (Table) plainSelect.getFromItem();
            if (table.getAlias() != null)
                tableNameMap.put(table.getName(), table.getAlias().getName());
            List<Join> joins = plainSelect.getJoins();
            if (joins != null) {
                for (Join join : joins) {
                    Table joinTable = (Table) join.getRightItem();
                    if (joinTable.getAlias() != null) {
                        tableNameMap.put(joinTable.getName(), joinTable.getAlias().getName());
                    }
                }
            }
            System.out.println(tableNameMap);
            //根据用户输入拼接where
            String sqlFragment = " 1 = 1 ";
            // Each search DTO carries the real table name stored by saveReport, which the map
            // turns back into the alias used in this SQL; an unmapped table gives a null alias.
            List<TableColumnInfoDto> searchList = vo.getSearchList();
            for (TableColumnInfoDto tableColumnInfoDto : searchList) {
                //获取表别名
                String alias = tableNameMap.get(tableColumnInfoDto.getTableName());
                // A non-blank value adds a condition of the requested search type to the fragment,
                // which starts as " 1 = 1 " so every added condition can be joined with AND.
                if (StringUtils.isNotBlank(tableColumnInfoDto.getValue())) {
                    ReportFieldSearchSortTypeDict searchSortTypeDict = ReportFieldSearchSortTypeDict.getInstance(tableColumnInfoDto.getSearchType());
                    sqlFragment = DataTableUtils.createAndSqlByColumnSearchValue(sqlFragment, tableColumnInfoDto, alias, searchSortTypeDict);
                }
                // dateTimeValue must be non-null for every search entry, because size() and
                // isEmpty() are called on it without a check; a non-empty list adds a range
                // condition.
                log.info("DateTimeValueSize---->" + tableColumnInfoDto.getDateTimeValue().size());
                if (!tableColumnInfoDto.getDateTimeValue().isEmpty()) {
                    sqlFragment = DataTableUtils.createBetweenAndSqlByColumnSearchValue(sqlFragment, tableColumnInfoDto, alias);
                }
            }
            log.info("condition==》" + sqlFragment);

            if (vo.isTag()) {
                // PageHelper pages the next MyBatis query on this thread, so no other query may
                // run between this call and selectList; the column query below runs after it and
                // is not paged.
                PageHelper.startPage(vo.getPageNum(), vo.getPageSize());

            }

            // The conditions replace the search tag that getInfoByTableName appended; SQL without
            // the tag runs with no search conditions.
            sqlFragment = sql.replace(SearchConstant.SEARCH_TAG, sqlFragment);

            log.info("sql==》" + sqlFragment);

            List<LinkedHashMap<String, Object>> linkedHashMaps = dynamicReportMapper.selectList(sqlFragment);
            //查询列排序
            List<DynamicReportColumn> listByReportId = dynamicReportColumnService.getListByReportId(dynamicReport.getId());
            DynamicResult dynamicResult = new DynamicResult();
            // Dictionary codes in the rows are swapped for labels before the rows and the stored
            // column order are returned together.
            dynamicResult.setResultList(parseDictData(linkedHashMaps, listByReportId));
            dynamicResult.setListSort(DataTableUtils.getTableColumnInfoDtoList(listByReportId));
            return dynamicResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Changes the given rows in place and returns the same list; columns without a distTypeId are
     * left as the query returned them.
     */
    private List<LinkedHashMap<String, Object>> parseDictData(List<LinkedHashMap<String, Object>> linkedHashMaps, List<DynamicReportColumn> listByReportId) {

        if (!CollectionUtils.isEmpty(listByReportId)) {
            listByReportId.stream().filter(item -> StringUtils.isNotBlank(item.getDistTypeId())).forEach(item -> {
                //获取到该字段的字典数据
                List<SysDictData> sysDictDataList = dictDataService.list(new LambdaQueryWrapper<SysDictData>().eq(SysDictData::getDictType, dictTypeService.selectDictTypeById(Long.valueOf(item.getDistTypeId())).getDictType()));
                // The dictionary type is resolved from the numeric distTypeId and its entries
                // fetched once per column, then applied to every row.
                for (LinkedHashMap<String, Object> linkedHashMap : linkedHashMaps) {
                    linkedHashMap.forEach((key, value) -> {
                        if (key.equals(item.getFieldName())) {
                            // put on a key that already exists is not a structural change to a
                            // LinkedHashMap, so it can run inside forEach; for value 1 the text
                            // "1" is compared with each dictValue, and with no match the original
                            // value stays.
                            linkedHashMap.put(key, sysDictDataList.stream().filter(dictData -> dictData.getDictValue().equals(String.valueOf(value))).findFirst().<Object>map(SysDictData::getDictLabel).orElse(value));
                        }
                    });
                }
            });
        }
        return linkedHashMaps;
    }

    @Override
    public void exportList(List<LinkedHashMap<String, Object>> resultList, List<TableColumnInfoDto> listSort, String reportName, HttpServletResponse response) {
        //数据头:取到字段名称
        String[] fieldNames = new String[listSort.size()];

        // Field names and headers are built from listSort in the same order, so cell i of each row
        // always sits under header i.
        for (int i = 0; i < listSort.size(); i++) {
            fieldNames[i] = listSort.get(i).getColumnName();
        }
        //表头
        String[] headers = new String[listSort.size()];
        for (int i = 0; i < listSort.size(); i++) {
            if (StringUtils.isNotBlank(listSort.get(i).getTip())) {
                // A non-blank tip is added in parentheses, for example remark "Amount" with tip
                // "yuan" gives the header "Amount(yuan)".
                headers[i] = listSort.get(i).getRemark() + "(" + listSort.get(i).getTip() + ")";
            } else {
                headers[i] = listSort.get(i).getRemark();
            }
        }
        List<List<Object>> dataList = new ArrayList<>();
        for (Map<String, Object> m : resultList) {
            List<Object> data = new ArrayList<>();
            for (String fieldName : fieldNames) {
                // A field missing from a row gives a null cell, so every data row has exactly as
                // many cells as there are headers.
                data.add(m.get(fieldName));
            }
            dataList.add(data);
        }
        try {
            // An export failure is only logged; the method returns normally, and the response may
            // already be partly written.
            ExcelUtil.exportNoModel(response, headers, reportName, dataList);
        } catch (Exception e) {
            e.printStackTrace();
            log.info("导出失败");
        }
    }
}
