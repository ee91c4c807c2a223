/*
 * Holds table name constants that adapters splice into raw delete statements.
 */
package com.Garvimex.garvimex.db;

/**
 *
 * 数据库配置文件
 */
public interface DBConfig {
	String UserInfoTableName = "user_info";
	String MarketTableName = "market_item";
	String GoodsTableName = "goods";
	String CategoryTableName = "category";
}
