package com.Garvimex.garvimex.db.impl;

import com.lanlera.xbox.component.db.adapter.DbAdapter;

/**
 *
 * 各个业务数据库操作实现的基类
 */
public class BaseDBAdapterImpl extends DbAdapter{

}
