-- 动态报表的表，启动时缺失则创建
create table if not exists dynamic_report (
  id          bigint auto_increment primary key comment '主键',
  report_name varchar(100) not null comment '报表名称',
  menu_name   varchar(100) comment '菜单名称',
  sql_info    text comment 'sql语句',
  data_scope  bigint default 0 comment '数据权限',
  create_time datetime comment '创建时间'
) comment '动态报表信息';

create table if not exists dynamic_report_column (
  id                bigint auto_increment primary key comment '主键',
  dynamic_report_id bigint comment '报表主键',
  table_name        varchar(100) comment '表名称',
  field_name        varchar(100) comment '字段名称',
  column_type       varchar(100) comment '字段类型',
  sort              varchar(10) comment '排序',
  remark            varchar(255) comment '字段含义',
  dist_type_id      varchar(20) comment '字典类型主键',
  column_width      varchar(20) comment '列宽',
  is_search         int default 0 comment '是否搜索',
  tip               varchar(255) comment '提示'
) comment '动态报表字段';

create table if not exists dynamic_report_column_dict (
  id          bigint auto_increment primary key comment '主键',
  field_name  varchar(100) not null comment '字段名称',
  column_name varchar(100) comment '字段含义',
  create_time datetime comment '创建时间',
  update_time datetime comment '更新时间'
) comment '报表字段信息字典';
