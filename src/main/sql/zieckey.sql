create table t_placeholder(id integer);
