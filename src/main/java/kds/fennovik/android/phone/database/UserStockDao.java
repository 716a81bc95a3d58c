/*
 * Static helpers that read and write the zixuan_group_member table, where each row ties a stock
 * code, name and market to a named group and a group_position within that group, keyed by _id.
 * Methods build a fresh ZixuanMemberDao from the Context, take its database from getWdb, run their
 * SQL and close that database at the end of their own work, so no handle is kept between calls.
 * Lookups and updates keyed by stock code reach every row with that code, across all groups,
 * unless the method stops at the first row. The readers that order a group fetch its positions,
 * pass them through SortUtil.insertSortArray and then query one row per returned position. The
 * sort helpers match quote rows to stored codes by comparing each code with column 1 of a quote
 * row.
 */
package kds.fennovik.android.phone.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import kds.szkingdom.android.phone.util.SortUtil;

/**
 * 自选股Dao
 */
public class UserStockDao {

    /**
     * Inserts through the dao's own insert on the newly opened database; an exception from it is
     * caught and dropped, so the caller gets no sign of whether the row was written.
     */
    public static void insertUserStockMember(Context c, String stockCode, String stockName, String stockMarket, String groupName) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase writableDatabase = dao.getWdb();
        try {
            dao.insert(writableDatabase, stockCode, stockName, stockMarket, groupName);
        } catch (Exception e) {

        } finally {
            if (writableDatabase != null)
                writableDatabase.close();
        }
    }

    /**
     * Returns whatever dao.query builds; when that call throws, the caller gets the single
     * placeholder row of five empty strings set up below instead.
     */
    public static String[][] query(Context c) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase writableDatabase = dao.getWdb();
        String[][] memberData = {{"", "", "", "", ""}};
        try {
            memberData = dao.query(writableDatabase);
        } catch (Exception e) {

        } finally {
            if (writableDatabase != null)
                writableDatabase.close();
        }
        return memberData;
    }

    /**
     * Removes the code from every group at once, since the delete matches on stock_code alone.
     */
    public static void deleteUserStockData(Context c, String stockCode) {
        ZixuanMemberDao memberDao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) memberDao.getWdb();
        try {
            String sql = "delete from zixuan_group_member where stock_code=?";
            Object[] args = new Object[]{stockCode};
            wdb.execSQL(sql, args);
        } catch (Exception e) {
        } finally {
            if (wdb != null)
                wdb.close();
        }
    }

    /**
     * True when at least one row for stockCode carries exactly groupname; no rows, no matching
     * group or any exception gives false, and a null groupname also ends as false.
     */
    public static boolean isStockExistOnGroup(Context c, String stockCode, String groupname) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = null;
        try {
            String sql = "select group_name from zixuan_group_member where stock_code=?";
            String args[] = new String[]{stockCode};
            cursor = wdb.rawQuery(sql, args);
            // every row for the code is checked
            while (cursor.moveToNext())
                if (groupname.equals(cursor.getString(cursor.getColumnIndex("group_name")))) return true;
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
            if (wdb != null)
                wdb.close();
        }
    }

    /**
     * Renames a whole group: every row whose group_name is oldName takes newName, and all of them
     * get the same group_position, newPosition, so their positions no longer differ from one
     * another.
     */
    public static void updataMemberGroupNameAndPosition(Context c, String oldName, String newName, int newPosition) {
        ZixuanMemberDao memberDao = new ZixuanMemberDao(c);
        SQLiteDatabase writableDatabase = (SQLiteDatabase) memberDao.getWdb();
        try {
            String sql = "update zixuan_group_member set group_name=?,group_position=? where group_name=?";
            Object[] bindArgs = new Object[] { newName, newPosition, oldName };
            writableDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {

        } finally {
            if (writableDatabase != null)
                writableDatabase.close();
        }
    }

    /**
     * Moves every row with this stock code, whatever its group, into newGroupName; group_position
     * keeps its old value.
     */
    public static void updataMemberGroupName(Context c, String stockCode, String newGroupName) {
        ZixuanMemberDao memberDao = new ZixuanMemberDao(c);
        SQLiteDatabase writableDatabase = (SQLiteDatabase) memberDao.getWdb();
        try {
            String sql = "update zixuan_group_member set group_name=? where stock_code=?";
            Object[] bindArgs = new Object[] { newGroupName, stockCode };
            writableDatabase.execSQL(sql, bindArgs);
        } catch (Exception e) {
        } finally {
            if (writableDatabase != null)
                writableDatabase.close();
        }
    }

    /**
     * Sets the position on every row carrying this stock code, so a code listed in several groups
     * gets the same position in all of them.
     */
    public static void updateGroupPosition(Context c, String stockCode, int groupPosition) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        try {
            String sql = "update zixuan_group_member set group_position=? where stock_code=?";
            Object[] arrayOfObject = new Object[] { Integer.valueOf(groupPosition), stockCode };
            wdb.execSQL(sql, arrayOfObject);
        } catch (Exception e) {
        } finally {
            if (wdb != null)
                wdb.close();
        }
    }

    /**
     * Addresses rows by _id instead, the form to use when only one member row should move.
     */
    public static void updateGroupPosition(Context c, int id, int groupPosition) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        try {
            String sql = "update zixuan_group_member set group_position=? where _id=?";
            Object[] arrayOfObject = new Object[] { groupPosition, id };
            wdb.execSQL(sql, arrayOfObject);
        } catch (Exception e) {
        } finally {
            if (wdb != null)
                wdb.close();
        }
    }

    /**
     * Returns a 2 x n array where column i holds one member row: temp[0][i] is its code and
     * temp[1][i] its market, in the order the query returns rows. With no rows, or a failure
     * before the first row, the result is String[2][0]; rows read before a failure are kept.
     */
    public static String[][] getUserStockGroupCodeMarket(Context c) {
        List<String> code = new ArrayList<String>();
        List<String> market = new ArrayList<String>();
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = null;
        try {
            String sql = "select stock_code,stock_market from zixuan_group_member";
            cursor = wdb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                code.add(cursor.getString(cursor.getColumnIndex("stock_code")));
                market.add(cursor.getString(cursor.getColumnIndex("stock_market")));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
            if (wdb != null)
                wdb.close();
        }

        String[][] temp = new String[2][code.size()];
        for (int i = 0; i < code.size(); i++)
            temp[0][i] = code.get(i);
        for (int i = 0; i < market.size(); i++)
            temp[1][i] = market.get(i);
        return temp;
    }

    /**
     * Builds two comma-joined strings for one group, codes in slot 0 and markets in slot 1, each
     * item followed by a comma; members A (market 1) and B (market 2) give {"A,B,", "1,2,"}. A
     * group with no members returns null instead of empty strings.
     */
    public static String[] getUserStockListData(Context c, String group) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        String[] group_data = { "", "" };
        Cursor cursor = null;
        try {
            String sql = "select stock_code,stock_market,group_name from zixuan_group_member";
            cursor = wdb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // The group filter runs in Java over all rows, with the requested group as
                // receiver, so a null group throws, the exception is swallowed and the method
                // returns null.
                if (group.equals(cursor.getString(cursor.getColumnIndex("group_name")))) {
                    group_data[0] += cursor.getString(cursor.getColumnIndex("stock_code")) + ",";
                    group_data[1] += cursor.getString(cursor.getColumnIndex("stock_market")) + ",";
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
            if (wdb != null)
                wdb.close();
        }
        if (group_data[0].equals("") || group_data[1].equals(""))
            return null;
        return group_data;
    }

    /**
     * Lists the code of every row, so a stock held in two groups appears twice; on failure the
     * codes read so far are returned.
     */
    public static List<String> getAllStockCode(Context c) {
        List<String> code = new ArrayList<String>();
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = null;
        Cursor cursor = null;
        try {
            wdb = (SQLiteDatabase) dao.getWdb();
            String sql = "select stock_code from zixuan_group_member";
            cursor = wdb.rawQuery(sql, null);
            while (cursor.moveToNext())
                code.add(cursor.getString(cursor.getColumnIndex("stock_code")));
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
            if (wdb != null)
                wdb.close();
        }
        return code;
    }

    /**
     * Reorders quote rows to follow the stored stock codes: for each distinct code, in the order
     * the query yields them, the first of the first min hq rows whose column 1 equals that code is
     * copied, with its color row, into the next slot k.
     */
    public static UserStockHqData sortUserStockData(Context c, String[][] hq, int[][] hqColor) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        UserStockHqData data = new UserStockHqData();
        Cursor cursor = null;
        int k = 0;
        try {
            String sql = "select distinct stock_code from zixuan_group_member";
            cursor = wdb.rawQuery(sql, null);

            // Sized from hq, so slots past k stay null when fewer codes match than there are quote
            // rows.
            data.hqData = new String[hq.length][];
            // colors is sized from hqColor; only the first min rows of hq are searched, so both
            // arrays stay in bounds.
            data.colors = new int[hqColor.length][];

            int min = Math.min(hqColor.length, hq.length);
            k = 0;
            // With stored codes A then B and hq = {row for B, row for A}, k ends at 2 with hqData
            // = {row for A, row for B} and colors moved the same way; a stored code with no quote
            // row is skipped and uses no slot.
            while (cursor.moveToNext()) {
                String stockcode = cursor.getString(cursor.getColumnIndex("stock_code"));
                for (int i = 0; i < min; i++) {
                    if (stockcode.equals(hq[i][1])) {
                        data.hqData[k] = hq[i];
                        data.colors[k] = hqColor[i];
                        k++;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
            if (wdb != null)
                wdb.close();
        }
        // No match at all, including an exception before the first one, is reported as null arrays
        // rather than arrays full of null slots.
        if (k == 0) {
            data.hqData = null;
            data.colors = null;
        }
        return data;
    }

    /**
     * Builds one group's quote rows in position order: the group's positions are read and passed
     * through SortUtil.insertSortArray, and for each returned position the first member's code is
     * matched against column 1 of the first min quote rows. A null colors becomes an empty array,
     * which makes min zero, so nothing matches and both result arrays hold only null slots; unlike
     * sortUserStockData, no match still returns non-null arrays.
     */
    public static UserStockHqData getGroupUserStockData(Context c, String[][] hqData, int[][] colors, String groupName) {
        UserStockHqData data = null;
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        if (colors == null)
            colors = new int[0][0];
        data = new UserStockHqData();
        data.hqData = new String[hqData.length][];
        data.colors = new int[colors.length][];
        Cursor cursor = null;
        int min = Math.min(colors.length, hqData.length);
        List<Integer> positions = new ArrayList<Integer>();
        try {
            cursor = wdb.rawQuery("select group_position from zixuan_group_member where group_name=?",
                            new String[] { groupName });
            while (cursor.moveToNext())
                positions.add(cursor.getInt(cursor.getColumnIndex("group_position")));
        } finally {
            if (cursor != null)
                cursor.close();
        }
        List<Integer> newPositionList = SortUtil.insertSortArray(positions);
        try {
            int k = 0;
            for (int index : newPositionList) {
                // The position is bound as its decimal string, since rawQuery takes only String
                // arguments.
                cursor = wdb.rawQuery("select stock_code from zixuan_group_member where group_position=? and group_name=?",
                        new String[] { index + "", groupName });
                // Only the first row found for a position is used, so other members holding the
                // same position are not reached by this lookup.
                if (cursor.moveToNext()) {
                    String code = cursor.getString(cursor.getColumnIndex("stock_code"));
                    for (int i = 0; i < min; i++) {
                        if (code.equals(hqData[i][1])) {
                            data.hqData[k] = hqData[i];
                            data.colors[k] = colors[i];
                            k++;
                            break;
                        }
                    }
                }
                // Each per-position cursor is closed before the next pass reuses the variable.
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            if (wdb != null)
                wdb.close();
        }
        return data;
    }

    /**
     * 根据组名查询数据库，得到同一组的股票
     */
    public static void queryUserStockDataToList(Context c, List<String> nameList, List<String> codeList, List<String> market,
            List<String> groupName, List<Integer> groupPosition, String group) {
        // Fills the caller's lists in the order SortUtil.insertSortArray returns the group's
        // positions; each position that finds a row appends one entry to every non-null list, so
        // the lists stay index-aligned, and a null list is skipped.
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = wdb.rawQuery("select group_position from zixuan_group_member where group_name=?",
                new String[] { group });
        List<Integer> positionList = new ArrayList<Integer>();
        while (cursor.moveToNext()) {
            positionList.add(cursor.getInt(cursor.getColumnIndex("group_position")));
        }
        cursor.close();
        List<Integer> newPositionList = SortUtil.insertSortArray(positionList);
        // Each position runs its own query on the still-open database, which is closed only after
        // the loop.
        for (int index : newPositionList) {
            cursor = wdb.rawQuery("select stock_name,stock_code,stock_market,group_name,group_position from zixuan_group_member where group_position=? and group_name=?",
                    new String[] { index + "", group });
            // A position with no row adds nothing to any list.
            if (cursor.moveToNext()) {

                if (nameList != null)
                    nameList.add(cursor.getString(cursor.getColumnIndex("stock_name")));

                if (codeList != null)
                    codeList.add(cursor.getString(cursor.getColumnIndex("stock_code")));

                if (market != null)
                    market.add(cursor.getString(cursor.getColumnIndex("stock_market")));

                if (groupName != null)
                    groupName.add(cursor.getString(cursor.getColumnIndex("group_name")));

                if (groupPosition != null)
                    groupPosition.add(cursor.getInt(cursor.getColumnIndex("group_position")));

            }
            cursor.close();
        }
        wdb.close();
    }

    /**
     * Fills the lists the same way but from every row of the table, in the order the query returns
     * them, with no position ordering.
     */
    public static void queryUserStockDataToList(Context c, List<String> nameList, List<String> codeList, List<String> market,
            List<String> groupName, List<Integer> groupPosition) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        String sql = "select stock_name,stock_code,stock_market,group_name,group_position from zixuan_group_member";
        Cursor cursor = wdb.rawQuery(sql, null);
        while (cursor.moveToNext()) {

            if (nameList != null)
                nameList.add(cursor.getString(cursor.getColumnIndex("stock_name")));

            if (codeList != null)
                codeList.add(cursor.getString(cursor.getColumnIndex("stock_code")));

            if (market != null)
                market.add(cursor.getString(cursor.getColumnIndex("stock_market")));

            if (groupName != null)
                groupName.add(cursor.getString(cursor.getColumnIndex("group_name")));

            if (groupPosition != null)
                groupPosition.add(cursor.getInt(cursor.getColumnIndex("group_position")));

        }
        cursor.close();
        wdb.close();
    }

    /**
     * Overwrites rows by index: the i-th _id returned by the query receives the i-th entry of each
     * list, so the lists must follow that same row order. Lists shorter than the row count throw
     * on get; the exception is caught, and rows already written keep their new values.
     */
    public static void updateUserStockDb(Context c, List<String> nameList, List<String> codeList, List<String> marketList, List<String> groupNameList,
            List<Integer> groupPositionList) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = null;
        try {
            cursor = wdb.rawQuery("select _id from zixuan_group_member", null);
            int i = 0;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String sql = "update zixuan_group_member set stock_name=?,stock_code=?,stock_market=?,group_name=?,group_position=? where _id=?";
                Object[] arrayOfObject = new Object[] { nameList.get(i), codeList.get(i), marketList.get(i), groupNameList.get(i),
                                groupPositionList.get(i), id };
                wdb.execSQL(sql, arrayOfObject);
                i++;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
            wdb.close();
        }
    }

    /**
     * Same index-based rewrite limited to one group and to group_position: the i-th member _id the
     * query returns gets groupPositionList.get(i).
     */
    public static void updateUserStockDb(Context c, String groupName, List<Integer> groupPositionList) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = null;
        try {
            cursor = wdb.rawQuery("select _id from zixuan_group_member where group_name=?", new String[] { groupName });
            int i = 0;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String sql = "update zixuan_group_member set group_position=? where _id=?";
                Object[] arrayOfObject = new Object[] { groupPositionList.get(i), Integer.valueOf(id) };
                wdb.execSQL(sql, arrayOfObject);
                i++;
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
            wdb.close();
        }
    }

    /**
     * Returns group_position of the first row with this _id, or -1 when there is none; the while
     * loop with break reads at most one row.
     */
    public static int getGroupPosition(Context c, int id) {
        int groupPosition = -1;
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = wdb.rawQuery("select * from zixuan_group_member where _id=?", new String[] { id + "" });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                groupPosition = cursor.getInt(cursor.getColumnIndex("group_position"));
                break;
            }
            cursor.close();
            wdb.close();
        }
        return groupPosition;

    }

    /**
     * By stock code the first row found wins, so for a code held in several groups the result
     * comes from whichever of its rows the query returns first.
     */
    public static int getGroupPosition(Context c, String stockcode) {
        int groupPosition = -1;
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = wdb.rawQuery("select * from zixuan_group_member where stock_code=?",
                new String[] { stockcode });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                groupPosition = cursor.getInt(cursor.getColumnIndex("group_position"));
                break;
            }
            cursor.close();
            wdb.close();
        }
        return groupPosition;
    }

    /**
     * Returns the _id of the first row for stockCode, or -1 when the code is not stored.
     */
    public static int getMemberStockCodeFormID(Context c, String stockCode) {
        int id = -1;
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = wdb.rawQuery("select * from zixuan_group_member where stock_code=?",
                new String[] { stockCode });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("_id"));
                break;
            }
            cursor.close();
            wdb.close();
        }
        return id;
    }

    /**
     * Returns group_position of the first row for stockCode, or -1; the variable named id holds a
     * position here.
     */
    public static int getMemberStockCodeFormPosition(Context c, String stockCode) {
        int id = -1;
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = wdb.rawQuery("select group_position from zixuan_group_member where stock_code=?",
                new String[] { stockCode });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("group_position"));
                break;
            }
            cursor.close();
            wdb.close();
        }
        return id;
    }

    /**
     * Collects, for each member of group whose group_position is strictly below groupPostion, a
     * table with keys "_id" and "group_position"; with groupPostion 3 and members at 1, 2 and 4,
     * the entries for 1 and 2 come back.
     */
    public static List<Hashtable<String, Integer>> getGroupDownID(Context c, int groupPostion, String group) {
        List<Hashtable<String, Integer>> data = new ArrayList<Hashtable<String, Integer>>();
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();
        Cursor cursor = wdb.rawQuery("select _id,group_name,group_position from zixuan_group_member", null);
        while (cursor.moveToNext()) {
            String currentGroupName = cursor.getString(cursor.getColumnIndex("group_name"));
            if (currentGroupName.equals(group)) {
                int currntPosition = cursor.getInt(cursor.getColumnIndex("group_position"));
                if (currntPosition < groupPostion) {
                    Hashtable<String, Integer> hash = new Hashtable<String, Integer>();
                    hash.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                    hash.put("group_position", cursor.getInt(cursor.getColumnIndex("group_position")));
                    data.add(hash);
                }
            }
        }
        cursor.close();
        wdb.close();
        return data;
    }

    /**
     * Picks a free group_position for a new member of groupName: 1 when the group is empty or its
     * smallest position is above 1, otherwise the number just past the start of the last gap, or
     * count + 1 when there is no gap.
     */
    public static int getGroupStockPositon(Context c, String groupName) {
        ZixuanMemberDao dao = new ZixuanMemberDao(c);
        SQLiteDatabase wdb = (SQLiteDatabase) dao.getWdb();

        List<Integer> positionList = new ArrayList<Integer>();
        Cursor cursor = null;
        int retPosition = 0;
        try {
            cursor = wdb.rawQuery("select group_position from zixuan_group_member where group_name=?",
                            new String[] { groupName });
            while (cursor.moveToNext()) {
                positionList.add(cursor.getInt(cursor.getColumnIndex("group_position")));
            }

            List<Integer> newList = SortUtil.insertSortArray(positionList);
            // Default for a run with no gap: positions 1, 2, 3 give 4, and an empty group gives 0
            // + 1 = 1.
            retPosition = newList.size() + 1;
            // the last gap found in the sorted positions wins
            for (int k = 0; k < newList.size() - 1; k++) {
                // Checked on every pass, but only if the list has two or more entries; a lone
                // position is handled after the loop.
                if (newList.get(0) > 1) {
                    // Once the smallest position exceeds 1 this branch is taken on every pass, so
                    // 2, 3 and 2, 5 both give 1 and no gap is examined.
                    retPosition = 1;
                } else if ((newList.get(k + 1) - newList.get(k)) > 1) {
                    // Positions 1, 3, 6 give 2 at k = 0 and then 4 at k = 1, so 4 is returned; 1,
                    // 2, 4 give 3.
                    retPosition = newList.get(k) + 1;
                }
            }
            // A single position above 1, such as 5, gives 1; a single 1 keeps the default 2.
            if (newList.size() == 1 && newList.get(0) > 1)
                retPosition = 1;
        } finally {
            cursor.close();
            wdb.close();
        }
        return retPosition;
    }

    /**
     * Result of the sort helpers, holding two parallel arrays: slot k of colors belongs to slot k
     * of hqData.
     */
    public static class UserStockHqData {
        /**
         * Color rows taken from the caller's color array, moved together with their quote rows.
         */
        public int[][] colors;
        /**
         * Quote rows as passed in by the caller, whose column 1 is compared with stock codes;
         * slots left unfilled stay null.
         */
        public String[][] hqData;
    }

}
