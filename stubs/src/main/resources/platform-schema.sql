-- 替身：平台的菜单与字典表（只含本模块用到的列），启动时缺失则创建
create table if not exists sys_menu (
  menu_id     bigint auto_increment primary key,
  menu_name   varchar(50) not null,
  parent_id   bigint default 0,
  order_num   int default 0,
  path        varchar(200) default '',
  component   varchar(255),
  query       varchar(255),
  is_frame    char(1) default '1',
  is_cache    char(1) default '0',
  menu_type   char(1) default '',
  visible     char(1) default '0',
  status      char(1) default '0',
  icon        varchar(100) default '#',
  pda_icon    varchar(100) default '#',
  create_by   varchar(64) default '',
  create_time datetime,
  update_by   varchar(64) default '',
  update_time datetime
) comment '菜单权限表';

create table if not exists sys_dict_type (
  dict_id   bigint auto_increment primary key,
  dict_type varchar(100) unique
) comment '字典类型表';

create table if not exists sys_dict_data (
  dict_code  bigint auto_increment primary key,
  dict_label varchar(100),
  dict_value varchar(100),
  dict_type  varchar(100)
) comment '字典数据表';
