// 替身：代替平台的 com.melrelia.common.utils.poi.ExcelUtil；用 POI 写 .xlsx，表头取实体的字段名。
package com.melrelia.common.utils.poi;

import com.melrelia.common.exception.ServiceException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel相关处理
 */
public class ExcelUtil<T> {
    private final List<Field> fields = new ArrayList<>();

    public ExcelUtil(Class<T> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    /**
     * 对list数据源将其里面的数据导入到excel表单
     */
    public void exportExcel(HttpServletResponse response, List<T> list, String sheetName) {
        String[] heads = fields.stream().map(Field::getName).toArray(String[]::new);
        List<List<Object>> dataList = new ArrayList<>();
        try {
            for (T item : list) {
                List<Object> data = new ArrayList<>();
                for (Field field : fields) {
                    data.add(field.get(item));
                }
                dataList.add(data);
            }
        } catch (IllegalAccessException e) {
            throw new ServiceException("导出Excel失败：" + e.getMessage());
        }
        exportNoModel(response, heads, sheetName, dataList);
    }

    /**
     * 按表头与行数据导出excel
     */
    public static void exportNoModel(HttpServletResponse response, String[] heads, String sheetName, List<List<Object>> dataList) {
        try (Workbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(sheetName));
            Row head = sheet.createRow(0);
            for (int i = 0; i < heads.length; i++) {
                head.createCell(i).setCellValue(heads[i]);
            }
            for (int r = 0; r < dataList.size(); r++) {
                Row row = sheet.createRow(r + 1);
                List<Object> data = dataList.get(r);
                for (int i = 0; i < data.size(); i++) {
                    Object value = data.get(i);
                    if (value instanceof Number) {
                        row.createCell(i).setCellValue(((Number) value).doubleValue());
                    } else if (value != null) {
                        row.createCell(i).setCellValue(value.toString());
                    }
                }
            }
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            response.setCharacterEncoding("utf-8");
            wb.write(response.getOutputStream());
        } catch (IOException e) {
            throw new ServiceException("导出Excel失败：" + e.getMessage());
        }
    }
}
