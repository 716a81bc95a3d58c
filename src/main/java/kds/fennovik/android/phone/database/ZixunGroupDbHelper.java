/*
 * Opens a SQLite database whose file name and single table are both zixun_group_name, with an
 * autoincrementing _id and a group name per row. It defines the SQL that ZixunGroupDao uses, and
 * ZixunGroupUtils repeats some of it as literals.
 */
package kds.fennovik.android.phone.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 咨询关注数据库
 */
public class ZixunGroupDbHelper extends SQLiteOpenHelper {
	
	/** 分组名称表 */
	public final static String name = "zixun_group_name";

	/** 新建数据库语句 */
	public final static String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ name+ " (_id INTEGER  primary key " +
			"autoincrement,group_name VARCHAR)";
	
	/** 插入语句 */
	public final static String INSERT_DATA = "insert into "+ name+ " (group_name) values(?)";
			
	/** 删除语句 */
	public final static String DELETE_DATA = "delete from "+name;
	
	/** 根据分组名删除一条数据 */
	public final static String DELETE_FROM_GROUP_NAME = "delete from "+name+" where group_name=?";
	
	/** 根据_id分组名删除一条数据 */
	public final static String DELETE_FROM__ID = "delete from "+name+" where _id=?";
	
	/** 更新语句 */
	public final static String UPDATE_CODE = "update "+name+" set group_name=? where _id=?";
	
	/** 查询关注语句 */
	public final static String SELECT_DATA = "select _id,group_name from "+name;
	
	/** 查询是否存在该分组名语句 */
	public final static String SELECT_GROUP = "select * from "+name+" where group_name=?";
	
	/** 是否为首次创建数据库 */
	public boolean firstCreateDB = false;
	
	/**
	 * 构造函数
	 * @param context	上下文
	 * @param version	数据库版本
	 */
	public ZixunGroupDbHelper(Context context, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CTREATE_TABLE);
		// Set only when onCreate runs, which happens when an open through this helper finds no
		// database. A new helper instance starts as false again.
		firstCreateDB = true;
	}

	/**
	 * No upgrade steps exist, and ZixunGroupDao always asks for version 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
