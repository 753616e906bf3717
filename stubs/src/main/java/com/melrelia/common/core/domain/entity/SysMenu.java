// 替身：代替平台的 com.melrelia.common.core.domain.entity.SysMenu，只含本模块写入的字段。
package com.melrelia.common.core.domain.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Data;

/**
 * 菜单 sys_menu
 */
@Data
@TableName("sys_menu")
public class SysMenu {
    @TableId(type = IdType.AUTO)
    private Long menuId;
    private String menuName;
    private Long parentId;
    private Integer orderNum;
    private String path;
    private String component;
    private String query;
    private String isFrame;
    private String isCache;
    private String menuType;
    private String visible;
    private String status;
    private String icon;
    private String pdaIcon;
    private String createBy;
    private Date createTime;
    private String updateBy;
    private Date updateTime;
}
