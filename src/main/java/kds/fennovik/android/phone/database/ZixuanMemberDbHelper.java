/*
 * Opens a SQLite database whose file name and single table are both zixuan_group_member, and holds
 * the SQL statements that ZixuanMemberDao runs against it. Each row has an autoincrementing _id
 * plus stock name, code, market, group name and an integer group position.
 */
package kds.fennovik.android.phone.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 咨询关注成员数据库
 * 字段：stock_name, stock_code, stock_market, group_name, group_position
 */
public class ZixuanMemberDbHelper extends SQLiteOpenHelper {
	
	/** 关注成员表 */
	public final static String name = "zixuan_group_member";

	/** 新建数据库语句 */
	public final static String CTREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ name+ " (_id INTEGER  primary " +
			"key autoincrement,stock_name VARCHAR,stock_code VARCHAR,stock_market VARCHAR,group_name VARCHAR,"
			+ "group_position INTEGER)";
	
	/** 插入语句 */
	public final static String INSERT_DATA = "insert into "+ name+ " (stock_name,stock_code,stock_market,"
			+ "group_name) values(?,?,?,?)";
	
	/** 删除语句 */
	public final static String DELETE_ALL_DATA = "delete from "+name;
	
	/** 根据_id和分组名删除一条数据 */
	public final static String DELETE_CODE = "delete from "+name+" where _id=? and group_name=?";
	
	/** 更新语句 */
	public final static String UPDATE_CODE = "update "+name+" set group_name=? where _id=?";
	
	/** 查询关注语句 */
	public final static String SELECT_DATA = "select _id,stock_name,stock_code,stock_market,group_name from "+name;
	
	/** 查询是否存在该分组名语句 */
	public final static String SELECT_GROUP = "select * from "+name+" where group_name=?";
	
	/** 是否为首次创建数据库 */
	public boolean firstCreateDB = false;
	
	public ZixuanMemberDbHelper(Context context, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CTREATE_TABLE);
		
		// onCreate runs only when the database does not exist yet, so this flag is true only on a
		// helper whose own open created the file.
		firstCreateDB = true;
	}

	/**
	 * No upgrade steps exist, and ZixuanMemberDao always asks for version 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
