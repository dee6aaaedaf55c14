/*
 * Keeps the app's local SQLite store of three tables: a user profile, water reminders and weight
 * entries, all created together when the database file is first opened. Each insert, update and
 * delete opens the writable database, runs one statement, closes the database and returns SQLite's
 * new row id or affected-row count. Read methods open the readable database, copy cursor rows into
 * W_TR or WreGS objects, and close only the cursor. Weight entries are ordered by their
 * Weight_tracker_Date_Formate text, which both the full list and the latest-entry read rely on.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.BN
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.UPGS
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.W_TR
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.WreGS

/**
 * SQLiteOpenHelper opens the file named DBN lazily, on the first readableDatabase or
 * writableDatabase access, not in this constructor.
 */
class ups(context: Context?) : SQLiteOpenHelper(context, DBN, null, DBVC) {


    companion object{
        /**
         * Schema version kept in the database file. SQLiteOpenHelper calls onUpgrade only when
         * this value is higher than the stored one. onCreate never runs again for an existing
         * file, so edits to the CREATE strings need a higher number here.
         */
        val DBVC = 1
        val DBN = "SEVENMINUTE"
        //<-----------UserInfo Table------------->//
        val TNUI="UserInfo"
        val COLUMN_ID ="Id"
        /**
         * Declared in CTUI, but aUI never puts a value for it, so rows that aUI inserts leave this
         * column NULL.
         */
        val UP="UP"
        val UN ="UN"
        val UA ="UA"
        val UG ="UG"
        val UH ="UH"
        val UW ="UW"
        val COLUMN_TIMESTAMP = "UW"

        //<-----------WaterReminder Table------------->//
        val TNWRE="WaterReminder"
        /**
         * Same text as COLUMN_ID; the two never clash because they belong to different tables.
         */
        val COLUMN_WRE_ID ="Id"
        val COLUMN_WRE_T ="WRET"
        val COLUMN_WRE_D ="WRED"
        /**
         * Stored as INTEGER. uWRES rewrites only this column, leaving the other reminder fields as
         * they were.
         */
        val COLUMN_WRE_S ="WRES"
        val COLUMN_WRE_WA ="WREWA" //<-----------Weight_tracking Table------------->//

        val TNW_TR="Weight_tracking"
        /**
         * Primary key of Weight_tracking. uW_TR matches rows on it, and every weight read copies
         * it into W_TR.id.
         */
        val COLUMN_W_TR_ID ="Weight_tracker_ID"
        val COLUMN_W_TR_W ="Weight_tracker_Value"
        val COLUMN_W_TR_U ="Weight_tracker_Unit"
        /**
         * gW_TR_D_ finds rows by exact string equality on this column, so callers must pass text
         * in the same layout it was stored with.
         */
        val COLUMN_W_TR_D ="Weight_tracker_Date"
        /**
         * Sort key for gW_TR and gW_TR_D_lates. Text that SQLite cannot read as a number stays
         * text and is compared character by character. A zero-padded, year-first layout therefore
         * sorts in time order, while a day-first layout does not.
         */
        val COLUMN_W_TR_DF ="Weight_tracker_Date_Formate"


        //CREATE TABLE QUERIES

        val CTUI="CREATE TABLE " + TNUI + "(" +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                UN + " TEXT," +
                UP + " TEXT," +
                UA + " INTEGER ," +
                UG  + " TEXT ," +
                UH + " INTEGER ," +
                UW + " INTEGER ," +
                COLUMN_TIMESTAMP + "DATETIME DEFAULT CURRENT_TIMESTAMP )"

        /**
         * The status column is INTEGER while date, time and WREWA are TEXT, matching the types
         * that aWRE and uWREAll put.
         */
        val CTWRE="CREATE TABLE " + TNWRE + "(" +
                COLUMN_WRE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_WRE_D + " TEXT," +
                COLUMN_WRE_T  + " TEXT," +
                COLUMN_WRE_S  + " INTEGER ," +
                COLUMN_WRE_WA  + " TEXT )"


        /**
         * The weight column is REAL, so fractional weights keep their decimals. Both date columns
         * get NUMERIC affinity from DATETIME, so date text that is not a number is stored as
         * given.
         */
        val CTW_TR = "CREATE TABLE " + TNW_TR + "(" +
                COLUMN_W_TR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_W_TR_W + " REAL," +
                COLUMN_W_TR_U + " TEXT," +
                COLUMN_W_TR_D + " DATETIME," +
                COLUMN_W_TR_DF + " DATETIME)"

    }


    /**
     * Called by SQLiteOpenHelper only when the database file does not exist yet. All three tables
     * are made in this one call, so a new file has every table the other methods query.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(CTUI)
        db?.execSQL(CTWRE)
        db?.execSQL(CTW_TR)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Inserts one UserInfo row from the profile arguments and returns the new row id, or -1 if
     * SQLite rejects the insert. Id is filled by AUTOINCREMENT.
     */
    fun aUI(userName:String,userAge: Int, userGender: String,userHeight:Float,userWeight:Float): Long{
        val values = ContentValues()
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.UN, userName)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.UA, userAge)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.UG, userGender)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.UH, userHeight)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.UW, userWeight)
        // insert row
        val db = this.writableDatabase
        val id = db.insert(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNUI, null, values)
        // The handle is closed right after the insert; the next call reopens it through
        // writableDatabase.
        db.close()
        return id
    }

    /**
     * Adds one reminder with date d, time t, status s and wa. The returned Id is what dWREAll,
     * uWREAll and uWRES later take as their id.
     */
    fun aWRE(d: String,t: String,s: Int,wa: String): Long{
        val values = ContentValues()
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_D, d)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_T, t)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_S, s)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_WA, wa)
        // insert row
        val db = this.writableDatabase
        val id = db.insert(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNWRE, null, values)
        // close db connection
        db.close()
        // return newly inserted row id
        return id
    }

    /**
     * w goes to the REAL value column, s to the unit column, d to the plain date column that
     * gW_TR_D_ searches, and formatedDate to the column the ordered reads sort by.
     */
    fun aW_TR(w: Float,s: String,d: String,formatedDate:String): Long{

        // Each argument is turned into text by prepending an empty string, then handed to BN.lD
        // with a fixed label.
        BN.lD(""+s,"1111111111//[")
        BN.lD(""+w,"1111111111//[")
        BN.lD(""+d,"1111111111//[")
        BN.lD(""+formatedDate,"1111111111//[")

        val values = ContentValues()
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_W, w)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_U, s)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_D, d)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_DF, formatedDate)
        // insert row
        val db = this.writableDatabase
        val id = db.insert(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNW_TR, null, values)
        // id is the new row id, or -1 on failure, and is passed on here before the database is
        // closed.
        BN.lD(""+id,"::aW_TR::")
        // close db connection
        db.close()
        // return newly inserted row id
        return id


    }

    /**
     * Returns the number of rows removed. Since Id is the primary key, this is 1 when the row
     * existed and 0 when no row had that Id.
     */
    fun dWREAll(id: Int): Int{
        val db = this.writableDatabase
        // The id is bound as text. SQLite applies the INTEGER column's affinity before comparing,
        // so "5" matches Id 5.
        val result = db.delete(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNWRE,
                com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_ID + " = ?", arrayOf(id.toString()))
        db.close()
        return result
    }

    fun gAUI():List<UPGS>{

        val items = ArrayList<UPGS>()
        val selectQuery = "SELECT  * FROM " + com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNUI
        val db = this.readableDatabase
        val cursor = db.rawQuery(selectQuery, null)
        // rows are not read into the list
        cursor.moveToFirst()
        // Only the cursor is closed; the readable database stays open for later calls.
        cursor.close()
        return items
    }

    /**
     * An empty table gives an empty list, because moveToFirst returns false and the loop is
     * skipped.
     */
    fun gW_TR():ArrayList<W_TR>{
        val items = ArrayList<W_TR>()
        val selectQuery = "SELECT  * FROM " + com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNW_TR+" ORDER BY "+com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_DF+" ASC"
        val db = this.readableDatabase
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            // do-while reads the row that moveToFirst already selected before advancing, so the
            // first row is not skipped.
            do {
                val weightTracker= W_TR()
                // Column positions are looked up by name on each row, so the reads do not depend
                // on the column order of SELECT *.
                weightTracker.id = cursor.getInt(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_ID))
                weightTracker.W_TR_W = cursor.getFloat(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_W))
                weightTracker.W_TR_U = cursor.getString(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_U))
                weightTracker.W_TR_D = cursor.getString(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_D))
                // Only this method fills W_TR_DF; the two single-row reads below leave it as
                // W_TR() sets it.
                weightTracker.W_TR_DF = cursor.getString(cursor.getColumnIndex(
                    com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_DF))
                items.add(weightTracker)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return items
    }

    /**
     * Only the first matching row the cursor returns is used when several share date s. If none
     * match, the W_TR comes back with its constructor values.
     */
    fun gW_TR_D_(s: String): W_TR {
        var weightTracker= W_TR()
        val db = this.readableDatabase
        val selectQuery = "SELECT * FROM "+com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNW_TR+
                " WHERE "+com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_D+" = ?"
        BN.lD(""+selectQuery,"selectQuery::date")
        // s is bound through the ? placeholder rather than joined into the SQL, so quotes in the
        // text cannot change the statement.
        val cursor = db.rawQuery(selectQuery, arrayOf(s))
        if (cursor.moveToFirst()) {
            weightTracker.id = cursor.getInt(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_ID))
            weightTracker.W_TR_W = cursor.getFloat(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_W))
            weightTracker.W_TR_U = cursor.getString(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_U))
            weightTracker.W_TR_D = cursor.getString(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_D))
        }
        cursor.close()
        return weightTracker
    }
    /**
     * Takes the first row of a DESC query. For formatted values A < B < C, the cursor starts on C.
     * An empty table returns the unfilled W_TR().
     */
    fun gW_TR_D_lates(): W_TR{
        var weightTrackerLatest= W_TR()
        val selectQuery = "SELECT  * FROM " + com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNW_TR+" ORDER BY "+com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_DF+" DESC;"
        val db = this.readableDatabase
        BN.lD(""+selectQuery,"selectQuery::date")
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
                weightTrackerLatest.id = cursor.getInt(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_ID))
                weightTrackerLatest.W_TR_W = cursor.getFloat(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_W))
                weightTrackerLatest.W_TR_U = cursor.getString(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_U))
                weightTrackerLatest.W_TR_D = cursor.getString(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_D))
        }
        cursor.close()
        return weightTrackerLatest
    }

    /**
     * There is no ORDER BY, so the list follows whatever order SQLite reads the table in.
     */
    fun gWre():ArrayList<WreGS>{
        val items = ArrayList<WreGS>()
        val selectQuery = "SELECT  * FROM " + com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNWRE
        val db = this.readableDatabase
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            do {
                val wr=WreGS()
                wr.Id = cursor.getInt(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_ID))
                wr.WRED = cursor.getString(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_D))
                wr.WRET = (cursor.getString(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_T)))
                wr.WRES = (cursor.getInt(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_S)))
                wr.WREWA = (cursor.getString(cursor.getColumnIndex(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_WA)))
                items.add(wr)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return items
    }
    /**
     * Units are ignored, so entries are compared by number alone: 80 with one unit and 170 with
     * another gives 170. The alias price is the name the column index is found by.
     */
    fun maxKg(): Float {
        var maxKg = -1f
        val selectQuery = "SELECT  MAX(" +  com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_W+ ") as price  FROM " + com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNW_TR
        val db = this.readableDatabase
        val cursor = db.rawQuery(selectQuery, null)
        BN.lD(""+selectQuery,"MaxQuery")
        // An aggregate with no GROUP BY yields one row even on an empty table. moveToFirst then
        // succeeds and reads the NULL that MAX returns. The -1 start value stays only if the
        // cursor has no row.
        if (cursor.moveToFirst()) {
            maxKg=(cursor.getFloat(cursor.getColumnIndex("price")))
        }
        cursor.close()
        BN.lD(""+maxKg,"LasssssstMAx")
        return maxKg
    }

    /**
     * Same as maxKg but with MIN over the same column, with the same single-row result and the
     * same alias.
     */
    fun minkg(): Float {
        var minKg = -1f
        val selectQuery = "SELECT  MIN(" +  com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_W+ ") as price  FROM " + com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNW_TR
        val db = this.readableDatabase
        val cursor = db.rawQuery(selectQuery, null)
        BN.lD(""+selectQuery,"MaxQuery")
        if (cursor.moveToFirst()) {
            minKg=(cursor.getFloat(cursor.getColumnIndex("price")))
        }
        cursor.close()
        BN.lD(""+minKg,"LassssssMin")
        return minKg
    }



    /**
     * Overwrites date, time, status and wa for this Id and returns the rows changed, 0 if the Id
     * is absent. Id itself is never altered.
     */
    fun uWREAll(id: Int,d: String,t: String,s:Int,wa: String): Int {
        val values = ContentValues()
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_D, d)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_T, t)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_S, s)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_WA, wa)
        val db = this.writableDatabase
        // updating row
        val up = db.update(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNWRE, values,
                com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_ID + " = ?",arrayOf(id.toString())
        )
        // close db connection
        db.close()
        return up
    }

    /**
     * Changes only the status column of one reminder. The row count is also handed to BN.lD before
     * the database closes.
     */
    fun uWRES(s: Int,id:Int): Int {
        val values = ContentValues()
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_S, s)

        val db = this.writableDatabase
        // updating row
        val up =db.update(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNWRE, values,
            com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_WRE_ID + " = ?",arrayOf(id.toString()) )
        BN.lD(""+up,":::RRStatus")
        // close db connection
        db.close()
        return up
    }

    /**
     * Because formatedDate is replaced too, the entry's place in gW_TR and gW_TR_D_lates can move.
     */
    fun uW_TR(id: Int,w: Float,s:String,d:String,formatedDate:String): Int {

        BN.lD(""+id,"1111111111//")
        BN.lD(""+s,"1111111111//")
        BN.lD(""+w,"1111111111//")
        BN.lD(""+d,"1111111111//")
        BN.lD(""+formatedDate,"1111111111//")

        val values = ContentValues()
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_W, w)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_U, s)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_D, d)
        values.put(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_DF, formatedDate)

        val db = this.writableDatabase
        // updating row
        val up =db.update(com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.TNW_TR, values,
            com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.cache.ups.Companion.COLUMN_W_TR_ID + " = ?",arrayOf(id.toString()) )
        // close db connection
        db.close()
        // 1 when the row existed, 0 otherwise, since the id is the primary key.
        return up
    }
}
