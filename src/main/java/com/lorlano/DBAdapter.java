/*
 * Keeps a local SQLite copy of pest, product, article, FAQ, news and contact records, plus link
 * tables that join them in pairs and a log of update dates. Callers build the adapter, call open()
 * to get the writable database held in db, use the insert, update, delete and query methods, then
 * call close(). Each query runs raw SQL, walks the cursor from first to last row, and hands each
 * row to a private cursorTo helper that reads columns by position, so the column order in the
 * create statements is what those helpers and the explicit select lists rely on. The update log
 * keeps every sync as a row and the date getters take the maximum, while clearPrices zeroes every
 * price and the stored price date. A higher DATABASE_VERSION makes the helper drop every table and
 * rebuild the schema empty.
 */
package com.lorlano;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorlano.objects.Article;
import com.lorlano.objects.Contact;
import com.lorlano.objects.Faq;
import com.lorlano.objects.News;
import com.lorlano.objects.Pest;
import com.lorlano.objects.PestCategory;
import com.lorlano.objects.Product;
import com.lorlano.objects.ProductCategory;
import com.lorlano.objects.ProductFormulation;
import com.lorlano.objects.RelatedLink;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance wraps one helper and one database handle, and every public method except the
 * constructor, open and close reads or writes through that handle, so open() must have run on the
 * instance first.
 */
public class DBAdapter
{
    /**
     * Primary key column name shared by every table, which is why the join queries qualify it with
     * a table name wherever two tables meet.
     */
    static final String KEY_ID = "ID";
    /**
     * The three update log columns hold dates as integers; only their maximum across all log rows
     * is ever read back.
     */
    static final String KEY_Update_Log_Server_Date = "UpdateLogServerDate";
    static final String KEY_Update_Log_Server_Price_Date = "UpdateLogServerPriceDate";
    static final String KEY_Update_Log_Local_Date = "UpdateLogLocalDate";
    static final String KEY_Pests_Category_Name = "PestsCategoryName";
    /**
     * Column in Pests that points at a PestsCategory ID; getPests filters on it and the FAQ,
     * article and default product queries join through it to pick a category.
     */
    static final String KEY_Pests_Category_ID = "PestsCategoryID";
    static final String KEY_Pests_Name = "PestsName";
    static final String KEY_Pests_Photo = "PestsPhoto";
    static final String KEY_Pests_Latin_Name = "PestsLatinName";
    static final String KEY_Pests_Biology = "PestsBiology";
    static final String KEY_Pests_Life_Cycle = "PestsLifeCycle";
    static final String KEY_Pests_Importance = "PestsImportance";
    static final String KEY_Pests_Diagnosis = "PestsDiagnosis";
    static final String KEY_Pests_Recommended_solution = "PestsRecommendedsolution";
    static final String KEY_Pests_Other = "PestsOther";
    static final String KEY_Pests_ShareUrl = "PestsShareUrl";
    static final String KEY_Products_Category_Name = "ProductsCategoryName";
    static final String KEY_Products_Formulation_Name = "ProductsFormulationName";
    /**
     * Column in Products that points at a ProductsFormulation ID; the "form" case of getProducts
     * filters on it.
     */
    static final String KEY_Products_Formulation_ID = "ProductsFormulationID";
    static final String KEY_Products_Name = "ProductsName";
    static final String KEY_Products_Photo = "ProductsPhoto";
    static final String KEY_Products_Active_Ingredient = "ProductsActiveIngredient";
    static final String KEY_Products_Dilution_Rate_Area = "ProductsDilutionRateArea";
    static final String KEY_Products_Application_Rate_Area = "ProductsApplicationRateArea";
    static final String KEY_Products_Comment_Area = "ProductsCommentArea";
    static final String KEY_Products_Dilution_Rate_Volume = "ProductsDilutionRateVolume";
    static final String KEY_Products_Application_Rate_Volume = "ProductsApplicationRateVolume";
    static final String KEY_Products_Comment_Volume = "ProductsCommentVolume";
    static final String KEY_Products_Dilution_Rate_Description = "ProductsDilutionRateDescription";
    static final String KEY_Products_Application_Rate_Description = "ProductsApplicationRateDescription";
    static final String KEY_Products_Features = "ProductsFeatures";
    static final String KEY_Products_Packaging = "ProductsPackaging";
    static final String KEY_Products_Capacity = "ProductsCapacity";
    static final String KEY_Products_Power_Source = "ProductsPowerSource";
    static final String KEY_Products_Manufacturer = "ProductsManufacturer";
    static final String KEY_Products_Warranty = "ProductsWarranty";
    static final String KEY_Products_Benefits = "ProductsBenefits";
    /**
     * Price is not set by insertProducts; only updateProductsPrice and clearPrices write it.
     */
    static final String KEY_Products_Price = "ProductsPrice";
    static final String KEY_Products_ShareUrl = "ProductsShareUrl";
    /**
     * Each link table has its own ID plus two columns naming the IDs of the two records it joins.
     */
    static final String KEY_Products_Product_Categories_Product_ID = "ProductsProductCategoriesProductID";
    static final String KEY_Products_Product_Categories_Products_Category_ID = "ProductsProductCategoriesProductsCategoryID";
    static final String KEY_Products_Pests_Product_ID = "ProductsPestsProductID";
    static final String KEY_Products_Pests_Pest_ID = "ProductsPestsPestID";
    static final String KEY_Products_Articles_Product_ID = "ProductsArticlesProductID";
    static final String KEY_Products_Articles_Article_ID = "ProductsArticlesArticleID";
    static final String KEY_Products_Faqs_Product_ID = "ProductsFaqsProductID";
    static final String KEY_Products_Faqs_Faq_ID = "ProductsFaqsFaqID";
    static final String KEY_Products_Files_Product_ID = "ProductsFilesProductID";
    /**
     * Product files hang off a product by its ID, and their name and URL are read by
     * getProductFiles and getProductFileUrl.
     */
    static final String KEY_Products_Files_Name = "ProductsFilesName";
    static final String KEY_Products_Files_File_URL = "ProductsFilesFileURL";
    static final String KEY_Articles_Title = "ArticlesTitle";
    static final String KEY_Articles_Description = "ArticlesDescription";
    static final String KEY_Articles_Content = "ArticlesContent";
    static final String KEY_Articles_ShareUrl = "ArticlesShareUrl";
    static final String KEY_Faq_Question = "FaqQuestion";
    static final String KEY_Faq_Answer = "FaqAnswer";
    static final String KEY_Faq_ShareUrl = "FaqShareUrl";
    /**
     * News type is the value getNewsItems compares against when the caller asks for anything other
     * than "all".
     */
    static final String KEY_News_Type = "NewsType";
    /**
     * News date is stored as an integer and is the descending sort key for the news list.
     */
    static final String KEY_News_Date = "NewsDate";
    static final String KEY_News_Title = "NewsTitle";
    static final String KEY_News_Description = "NewsDescription";
    static final String KEY_News_Photo = "NewsPhoto";
    static final String KEY_News_Body = "NewsBody";
    static final String KEY_News_Content = "NewsContent";
    static final String KEY_News_Link_Name = "NewsLinkName";
    static final String KEY_News_Link_Url = "NewsLinkUrl";
    static final String KEY_News_Intent_Name = "NewsIntentName";
    static final String KEY_News_Intent_Type = "NewsIntentType";
    static final String KEY_News_Intent_ID = "NewsIntentID";
    static final String KEY_News_ShareUrl = "NewsShareUrl";
    static final String KEY_Contacts_Name = "ContactsName";
    static final String KEY_Contacts_Photo = "ContactsPhoto";
    static final String KEY_Contacts_Description = "ContactsDescription";
    static final String KEY_Contacts_Phone = "ContactsPhone";
    static final String KEY_Contacts_Email = "ContactsEmail";
    /**
     * Link columns for the article, FAQ and pest pairs, used by getRelatedLink and the category
     * joins.
     */
    static final String KEY_Articles_Pests_Article_ID = "ArticlesPestsArticleID";
    static final String KEY_Articles_Pests_Pest_ID = "ArticlesPestsPestID";
    static final String KEY_Faqs_Pests_Faq_ID = "FaqsPestsFaqID";
    static final String KEY_Faqs_Pests_Pest_ID = "FaqsPestsPestID";
    static final String KEY_Faqs_Articles_Faq_ID = "FaqsArticlesFaqID";
    static final String KEY_Faqs_Articles_Article_ID = "FaqsArticlesArticleID";

    /**
     * Log tag used for the create error and the upgrade warning.
     */
    static final String TAG = "DBAdapter";

    /**
     * File name the helper opens or creates in the app's database directory.
     */
    static final String DATABASE_NAME = "lorlanoDB";
    static final String DATABASE_TABLE_Update_Log = "UpdateLog";
    static final String DATABASE_TABLE_Pests_Category = "PestsCategory";
    static final String DATABASE_TABLE_Pests = "Pests";
    static final String DATABASE_TABLE_Products_Category = "ProductsCategory";
    static final String DATABASE_TABLE_Products_Formulation = "ProductsFormulation";
    static final String DATABASE_TABLE_Products = "Products";
    static final String DATABASE_TABLE_Products_Files = "ProductsFiles";
    static final String DATABASE_TABLE_Articles = "Articles";
    static final String DATABASE_TABLE_Faq = "Faq";
    static final String DATABASE_TABLE_Products_Pests = "ProductsPests";
    static final String DATABASE_TABLE_Products_Product_Categories = "ProductsProductCategories";
    static final String DATABASE_TABLE_Articles_Pests = "ArticlesPests";
    static final String DATABASE_TABLE_Faqs_Pests = "FaqsPests";
    static final String DATABASE_TABLE_Products_Faqs = "ProductsFaqs";
    static final String DATABASE_TABLE_Products_Articles = "ProductsArticles";
    static final String DATABASE_TABLE_Faqs_Articles = "FaqsArticles";
    static final String DATABASE_TABLE_News = "News";
    static final String DATABASE_TABLE_Contacts = "Contacts";
    /**
     * Raising this number makes the helper call onUpgrade on devices holding an older version,
     * which drops and rebuilds every table.
     */
    static final int DATABASE_VERSION = 5;

    /**
     * Only the update log uses autoincrement, so its IDs come from SQLite and never repeat, while
     * every other table takes its ID from the caller.
     */
    static final String DATABASE_CREATE_Update_Log =
            "create table "+DATABASE_TABLE_Update_Log+" ("+KEY_ID+" integer primary key autoincrement, "
                    + KEY_Update_Log_Server_Date+" integer,"
                    + KEY_Update_Log_Server_Price_Date+" integer,"
                    + KEY_Update_Log_Local_Date+" integer);";

    /**
     * Pest categories hold only an ID and a name, read back by index 0 and 1 in
     * cursorToPestCategory.
     */
    static final String DATABASE_CREATE_Pests_Category =
            "create table "+DATABASE_TABLE_Pests_Category+" ("+KEY_ID+" integer primary key, "
                    + KEY_Pests_Category_Name+" text);";

    /**
     * Column positions here are fixed for cursorToPest: ID 0, name 1, photo 2, category ID 3,
     * latin name 4, through share URL at 11.
     */
    static final String DATABASE_CREATE_Pests=
            "create table "+DATABASE_TABLE_Pests+" ("+KEY_ID+" integer primary key, "
            + KEY_Pests_Name+" text, "
            + KEY_Pests_Photo+" blob, "
            + KEY_Pests_Category_ID+" integer, "
            + KEY_Pests_Latin_Name+" text, "
            + KEY_Pests_Biology+" text, "
            + KEY_Pests_Life_Cycle+" text, "
            + KEY_Pests_Importance+" text, "
            + KEY_Pests_Diagnosis+" text, "
            + KEY_Pests_Recommended_solution+" text, "
            + KEY_Pests_Other+" text, "
            + KEY_Pests_ShareUrl+" text);";

    /**
     * Product categories and formulations share the same two column shape, read by index 0 and 1.
     */
    static final String DATABASE_CREATE_Products_Category =
            "create table "+DATABASE_TABLE_Products_Category+" ("+KEY_ID+" integer primary key, "
            + KEY_Products_Category_Name+" text);";

    static final String DATABASE_CREATE_Products_Formulation =
            "create table "+DATABASE_TABLE_Products_Formulation+" ("+KEY_ID+" integer primary key, "
            + KEY_Products_Formulation_Name+" text);";

    /**
     * The 22 columns here, ID at 0 through share URL at 21 with price at 20, are the positions
     * cursorToProduct reads and the order the default select list in getProducts repeats.
     */
    static final String DATABASE_CREATE_Products=
            "create table "+DATABASE_TABLE_Products+" ("+KEY_ID+" integer primary key, "
            + KEY_Products_Name+" text, "
            + KEY_Products_Photo+" blob, "
            + KEY_Products_Formulation_ID+" integer, "
            + KEY_Products_Active_Ingredient+" text, "
            + KEY_Products_Dilution_Rate_Area+" real, "
            + KEY_Products_Application_Rate_Area+" real, "
            + KEY_Products_Comment_Area+" text, "
            + KEY_Products_Dilution_Rate_Volume+" real, "
            + KEY_Products_Application_Rate_Volume+" real, "
            + KEY_Products_Comment_Volume+" text, "
            + KEY_Products_Dilution_Rate_Description+" text, "
            + KEY_Products_Application_Rate_Description+" text, "
            + KEY_Products_Features+" text, "
            + KEY_Products_Packaging+" text, "
            + KEY_Products_Capacity+" text, "
            + KEY_Products_Power_Source+" text, "
            + KEY_Products_Manufacturer+" text, "
            + KEY_Products_Warranty+" text, "
            + KEY_Products_Benefits+" text, "
            + KEY_Products_Price+" real, "
            + KEY_Products_ShareUrl+" text);";

    /**
     * Product file rows: ID 0, product ID 1, file name 2, URL 3; getProductFileUrl reads position
     * 3.
     */
    static final String DATABASE_CREATE_Products_Files=
            "create table "+DATABASE_TABLE_Products_Files+" ("+KEY_ID+" integer primary key, "
            + KEY_Products_Files_Product_ID+" integer, "
            + KEY_Products_Files_Name+" text, "
            + KEY_Products_Files_File_URL+" text);";

    /**
     * Article columns in the order cursorToArticle reads them, ID 0 through share URL 4.
     */
    static final String DATABASE_CREATE_Articles=
            "create table "+DATABASE_TABLE_Articles+" ("+KEY_ID+" integer primary key, "
            + KEY_Articles_Title+" text, "
            + KEY_Articles_Description+" text, "
            + KEY_Articles_Content+" text, "
            + KEY_Articles_ShareUrl+" text);";

    /**
     * FAQ columns in the order cursorToFaq reads them, ID 0 through share URL 3.
     */
    static final String DATABASE_CREATE_Faq=
            "create table "+DATABASE_TABLE_Faq+" ("+KEY_ID+" integer primary key, "
            + KEY_Faq_Question+" text, "
            + KEY_Faq_Answer+" text, "
            + KEY_Faq_ShareUrl+" text);";

    /**
     * No uniqueness rule covers the pair of IDs in this or any link table, so the same pair can be
     * stored under two link IDs.
     */
    static final String DATABASE_CREATE_Products_Pests=
            "create table "+DATABASE_TABLE_Products_Pests+" ("+KEY_ID+" integer primary key, "
            + KEY_Products_Pests_Pest_ID+" integer, "
            + KEY_Products_Pests_Product_ID+" integer);";

    static final String DATABASE_CREATE_Products_Product_Categories=
            "create table "+DATABASE_TABLE_Products_Product_Categories+" ("+KEY_ID+" integer primary key, "
            + KEY_Products_Product_Categories_Products_Category_ID+" integer, "
            + KEY_Products_Product_Categories_Product_ID+" integer);";

    static final String DATABASE_CREATE_Articles_Pests=
            "create table "+DATABASE_TABLE_Articles_Pests+" ("+KEY_ID+" integer primary key, "
            + KEY_Articles_Pests_Pest_ID+" integer, "
            + KEY_Articles_Pests_Article_ID+" integer);";

    static final String DATABASE_CREATE_Faqs_Pests=
            "create table "+DATABASE_TABLE_Faqs_Pests+" ("+KEY_ID+" integer primary key, "
            + KEY_Faqs_Pests_Pest_ID+" integer, "
            + KEY_Faqs_Pests_Faq_ID+" integer);";

    static final String DATABASE_CREATE_Products_Faqs=
            "create table "+DATABASE_TABLE_Products_Faqs+" ("+KEY_ID+" integer primary key, "
            + KEY_Products_Faqs_Faq_ID+" integer, "
            + KEY_Products_Faqs_Product_ID+" integer);";

    static final String DATABASE_CREATE_Products_Articles=
            "create table "+DATABASE_TABLE_Products_Articles+" ("+KEY_ID+" integer primary key, "
            + KEY_Products_Articles_Article_ID+" integer, "
            + KEY_Products_Articles_Product_ID+" integer);";

    static final String DATABASE_CREATE_Faqs_Articles=
            "create table "+DATABASE_TABLE_Faqs_Articles+" ("+KEY_ID+" integer primary key, "
            + KEY_Faqs_Articles_Article_ID+" integer, "
            + KEY_Faqs_Articles_Faq_ID+" integer);";

    /**
     * News column order, with photo at 4 before description at 5, is the order cursorToNews reads,
     * not the order of the key constants above.
     */
    static final String DATABASE_CREATE_News=
            "create table "+DATABASE_TABLE_News+" ("+KEY_ID+" integer primary key, "
            + KEY_News_Type+" text, "
            + KEY_News_Date+" integer, "
            + KEY_News_Title+" text, "
            + KEY_News_Photo+" blob, "
            + KEY_News_Description+" text, "
            + KEY_News_Body+" text, "
            + KEY_News_Content+" text, "
            + KEY_News_Link_Name+" text, "
            + KEY_News_Link_Url+" text, "
            + KEY_News_Intent_Name+" text, "
            + KEY_News_Intent_Type+" text, "
            + KEY_News_Intent_ID+" text, "
            + KEY_News_ShareUrl+" text);";

    /**
     * Contact columns in the order cursorToContact reads them, ID 0 through email 5.
     */
    static final String DATABASE_CREATE_Contacts=
            "create table "+DATABASE_TABLE_Contacts+" ("+KEY_ID+" integer primary key, "
            + KEY_Contacts_Name+" text, "
            + KEY_Contacts_Photo+" blob, "
            + KEY_Contacts_Description+" text, "
            + KEY_Contacts_Phone+" text, "
            + KEY_Contacts_Email+" text);";

    /**
     * Context passed on to the helper so it can find or create the database file.
     */
    final Context context;

    /**
     * Helper that owns the database file, creating or upgrading it on first open.
     */
    DatabaseHelper DBHelper;
    /**
     * Handle used by every query and write; it stays null until open() runs.
     */
    SQLiteDatabase db;

    /**
     * Building the adapter does not touch the database file; that waits until open().
     */
    public DBAdapter(Context ctx)
    {
        this.context = ctx;
        // The helper is built once per adapter, so repeated open and close calls on one adapter
        // reuse it.
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Subclass that gives SQLiteOpenHelper the name, version and schema steps for this database.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            // A null cursor factory keeps the default cursors that every query here walks.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not yet exist, and from onUpgrade after the old
         * tables are gone.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // One try block wraps all the creates. If one statement throws, the error is logged
            // and thrown on, so the helper rolls back and does not store the new version. Creation
            // order does not matter for correctness, because no table declares a foreign key.
            try {
                db.execSQL(DATABASE_CREATE_Update_Log);
                db.execSQL(DATABASE_CREATE_Pests_Category);
                db.execSQL(DATABASE_CREATE_Pests);
                db.execSQL(DATABASE_CREATE_Products_Category);
                db.execSQL(DATABASE_CREATE_Products_Formulation);
                db.execSQL(DATABASE_CREATE_Products);
                db.execSQL(DATABASE_CREATE_Products_Files);
                db.execSQL(DATABASE_CREATE_Articles);
                db.execSQL(DATABASE_CREATE_Faq);
                db.execSQL(DATABASE_CREATE_Products_Pests);
                db.execSQL(DATABASE_CREATE_Products_Product_Categories);
                db.execSQL(DATABASE_CREATE_Articles_Pests);
                db.execSQL(DATABASE_CREATE_Faqs_Pests);
                db.execSQL(DATABASE_CREATE_Products_Faqs);
                db.execSQL(DATABASE_CREATE_Products_Articles);
                db.execSQL(DATABASE_CREATE_Faqs_Articles);
                db.execSQL(DATABASE_CREATE_News);
                db.execSQL(DATABASE_CREATE_Contacts);

            } catch (SQLException e) {
                Log.w(TAG, "Error creating database");
                throw e;
            }
        }

        /**
         * Runs when the stored version is below DATABASE_VERSION, for example a device at 4
         * opening with 5; no data is carried across, so every table starts empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // The warning records both version numbers so the data loss shows in the log.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // drop every table so onCreate can rebuild the schema
            for (String table : new String[]{DATABASE_TABLE_Update_Log, DATABASE_TABLE_Pests_Category,
                    DATABASE_TABLE_Pests, DATABASE_TABLE_Products_Category, DATABASE_TABLE_Products_Formulation,
                    DATABASE_TABLE_Products, DATABASE_TABLE_Products_Files, DATABASE_TABLE_Articles,
                    DATABASE_TABLE_Faq, DATABASE_TABLE_Products_Pests, DATABASE_TABLE_Products_Product_Categories,
                    DATABASE_TABLE_Articles_Pests, DATABASE_TABLE_Faqs_Pests, DATABASE_TABLE_Products_Faqs,
                    DATABASE_TABLE_Products_Articles, DATABASE_TABLE_Faqs_Articles, DATABASE_TABLE_News,
                    DATABASE_TABLE_Contacts}) {
                // IF EXISTS keeps the drop from failing when an older schema never had one of
                // these tables.
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            // Rebuilding through onCreate keeps one schema definition for both first install and
            // upgrade.
            onCreate(db);
        }
    }

    //---opens the database---
    public DBAdapter open() throws SQLException
    {
        // The first call may run onCreate or onUpgrade before returning; returning this lets a
        // caller chain the open with a query.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close()
    {
        // This closes the database the helper opened, so open() has to run again before the
        // adapter can be used further.
        DBHelper.close();
    }

    //---insert the update log into the database---
    public long insertUpdateLog(long ServerDate, long ServerPriceDate, long LocalDate)
    {
        // ID is left out so the autoincrement key gives each sync its own row instead of replacing
        // an earlier one.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_Update_Log_Server_Date, ServerDate);
        initialValues.put(KEY_Update_Log_Server_Price_Date, ServerPriceDate);
        initialValues.put(KEY_Update_Log_Local_Date, LocalDate);

        // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
        return db.insert(DATABASE_TABLE_Update_Log, null, initialValues);
    }

    //---insert a Pest category into the database---
    public long insertPestCategory(int ID, String PestsCategoryName)
    {
        ContentValues initialValues = new ContentValues();
        // The caller supplies the ID; inserting an ID that already exists breaks the primary key
        // and returns -1 instead of replacing the row.
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Pests_Category_Name, PestsCategoryName);

        return db.insert(DATABASE_TABLE_Pests_Category, null, initialValues);
    }

    //---insert a Pest into the database---
    public long insertPests(int ID, String PestsName, byte[] PestPhoto, int PestsCategoryID,
                            String PestsLatinName, String PestsBiology, String PestsLifeCycle,
                            String PestsImportance, String PestsDiagnosis,
                            String PestsRecommendedsolution, String PestsOther, String PestShareUrl) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Pests_Name, PestsName);
        // The photo bytes go into a blob column; a null array stores SQL NULL.
        initialValues.put(KEY_Pests_Photo, PestPhoto);
        initialValues.put(KEY_Pests_Category_ID, PestsCategoryID);
        initialValues.put(KEY_Pests_Latin_Name, PestsLatinName);
        initialValues.put(KEY_Pests_Biology, PestsBiology);
        initialValues.put(KEY_Pests_Life_Cycle, PestsLifeCycle);
        initialValues.put(KEY_Pests_Importance, PestsImportance);
        initialValues.put(KEY_Pests_Diagnosis, PestsDiagnosis);
        initialValues.put(KEY_Pests_Recommended_solution, PestsRecommendedsolution);
        initialValues.put(KEY_Pests_Other, PestsOther);
        initialValues.put(KEY_Pests_ShareUrl, PestShareUrl);

        // Returns the row ID, which equals the ID passed in, or -1 on failure such as a repeated
        // ID.
        return db.insert(DATABASE_TABLE_Pests, null, initialValues);
    }

    //---insert a product category into the database---
    public long insertProductCategory(int ID, String ProductCategoryName)
    {
        ContentValues initialValues = new ContentValues();
        // Same rule as the other tables: the ID comes from the caller and must not already exist.
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Products_Category_Name, ProductCategoryName);

        return db.insert(DATABASE_TABLE_Products_Category, null, initialValues);
    }

    //---insert a product formulation into the database---
    public long insertProductsFormulation(int ID, String ProductsFormulation)
    {
        ContentValues initialValues = new ContentValues();
        // Formulation IDs stored here are the ones the "form" query in getProducts matches
        // against.
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Products_Formulation_Name, ProductsFormulation);

        return db.insert(DATABASE_TABLE_Products_Formulation, null, initialValues);
    }


    //---insert a product into the database---
    public long insertProducts(int ID, String ProductsName, byte[] ProductsPhoto,
                               int ProductsFormulationID, String ProductsActiveIngredient,
                               float ProductsDilutionRateArea, float ProductsApplicationRateArea,
                               String ProductsCommentArea, float ProductsDilutionRateVolume,
                               float ProductsApplicationRateVolume, String ProductsCommentVolume,
                               String ProductsDilutionRateDescription,
                               String ProductsApplicationRateDescription, String ProductsFeatures,
                               String ProductsPackaging, String ProductsCapacity,
                               String ProductsPowerSource, String ProductsManufacturer,
                               String ProductsWarranty, String ProductsBenefits, String ProductsShareUrl)
    {
        ContentValues initialValues = new ContentValues();
        // Every column except price is filled; price stays empty until updateProductsPrice runs
        // for this ID.
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Products_Name, ProductsName);
        initialValues.put(KEY_Products_Photo, ProductsPhoto);
        initialValues.put(KEY_Products_Formulation_ID, ProductsFormulationID);
        initialValues.put(KEY_Products_Active_Ingredient, ProductsActiveIngredient);
        // The area and volume rates are stored as real numbers and feed the "calcarea" and
        // "calcvolume" filters in getProducts.
        initialValues.put(KEY_Products_Dilution_Rate_Area, ProductsDilutionRateArea);
        initialValues.put(KEY_Products_Application_Rate_Area, ProductsApplicationRateArea);
        initialValues.put(KEY_Products_Comment_Area, ProductsCommentArea);
        initialValues.put(KEY_Products_Dilution_Rate_Volume, ProductsDilutionRateVolume);
        initialValues.put(KEY_Products_Application_Rate_Volume, ProductsApplicationRateVolume);
        initialValues.put(KEY_Products_Comment_Volume, ProductsCommentVolume);
        initialValues.put(KEY_Products_Dilution_Rate_Description, ProductsDilutionRateDescription);
        initialValues.put(KEY_Products_Application_Rate_Description, ProductsApplicationRateDescription);
        initialValues.put(KEY_Products_Features, ProductsFeatures);
        initialValues.put(KEY_Products_Packaging, ProductsPackaging);
        initialValues.put(KEY_Products_Capacity, ProductsCapacity);
        initialValues.put(KEY_Products_Power_Source, ProductsPowerSource);
        initialValues.put(KEY_Products_Manufacturer, ProductsManufacturer);
        initialValues.put(KEY_Products_Warranty, ProductsWarranty);
        initialValues.put(KEY_Products_Benefits, ProductsBenefits);
        initialValues.put(KEY_Products_ShareUrl, ProductsShareUrl);

        // Returns the new row ID or -1, for example when a product with this ID is already stored.
        return db.insert(DATABASE_TABLE_Products, null, initialValues);
    }


    //---update a product price in the database---
    public long updateProductsPrice(int ID, float Price)
    {
        // Only the price column is written, so the rest of the product row is left as inserted.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_Products_Price, Price);

        // Returns the number of rows changed, which is 0 when no product has this ID.
        return db.update(DATABASE_TABLE_Products, initialValues, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---insert a product file into the database---
    public long insertProductsFiles(int ID, int ProductsFilesProductID, String ProductsFilesName, String ProductsFilesFileURL)
    {
        ContentValues initialValues = new ContentValues();
        // The file row points at its product by ProductsFilesProductID; nothing checks that such a
        // product exists.
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Products_Files_Product_ID, ProductsFilesProductID);
        initialValues.put(KEY_Products_Files_Name, ProductsFilesName);
        initialValues.put(KEY_Products_Files_File_URL, ProductsFilesFileURL);
        return db.insert(DATABASE_TABLE_Products_Files, null, initialValues);
    }


    //---insert an article into the database---
    public long insertArticles(int ID, String ArticlesTitle, String ArticlesDescription, String ArticlesContent, String ArticlesShareUrl)
    {
        // Article rows only hold text; links to pests, products and FAQs live in the link tables.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Articles_Title, ArticlesTitle);
        initialValues.put(KEY_Articles_Description, ArticlesDescription);
        initialValues.put(KEY_Articles_Content, ArticlesContent);
        initialValues.put(KEY_Articles_ShareUrl, ArticlesShareUrl);

        // Returns the new row ID, or -1 if the ID is already taken.
        return db.insert(DATABASE_TABLE_Articles, null, initialValues);
    }

    //---insert a faq into the database---
    public long insertFaq(int ID, String FaqQuestion, String FaqAnswer, String FaqShareUrl)
    {
        // FAQ rows only hold text; pests, products and articles are joined to them through the
        // link tables.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Faq_Question, FaqQuestion);
        initialValues.put(KEY_Faq_Answer, FaqAnswer);
        initialValues.put(KEY_Faq_ShareUrl, FaqShareUrl);

        return db.insert(DATABASE_TABLE_Faq, null, initialValues);
    }


    //---insert product pests into the database---
    public long insertProductsPests(int ID, int ProductsPestsProductID, int ProductsPestsPestID)
    {
        // Arguments come as product ID then pest ID, while the puts run pest first; ContentValues
        // keys are named, so the order of the puts has no effect.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Products_Pests_Pest_ID, ProductsPestsPestID);
        initialValues.put(KEY_Products_Pests_Product_ID, ProductsPestsProductID);

        // The link gets its own caller supplied ID, which is the key deleteProductsPests removes
        // it by.
        return db.insert(DATABASE_TABLE_Products_Pests, null, initialValues);
    }

    //---insert product product categories into the database---
    public long insertProductsProductCategories(int ID, int ProductsProductCategoriesProductID,
                                                int ProductsProductCategoriesProductCategoryID)
    {
        // Links a product to one product category; the "cat" query in getProducts reads these
        // rows.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Products_Product_Categories_Product_ID, ProductsProductCategoriesProductID);
        initialValues.put(KEY_Products_Product_Categories_Products_Category_ID, ProductsProductCategoriesProductCategoryID);

        return db.insert(DATABASE_TABLE_Products_Product_Categories, null, initialValues);
    }

    //---insert articles pests into the database---
    public long insertArticlesPests(int ID, int ArticlesPestsArticleID, int ArticlesPestsPestID)
    {
        // Links an article to a pest; getArticles, getPestsByArticle and getArticlesByPest read
        // these rows.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Articles_Pests_Pest_ID, ArticlesPestsPestID);
        initialValues.put(KEY_Articles_Pests_Article_ID, ArticlesPestsArticleID);

        return db.insert(DATABASE_TABLE_Articles_Pests, null, initialValues);
    }

    //---insert faqs pest into the database---
    public long insertFaqsPests(int ID, int FaqsPestsFaqID, int FaqsPestsPestID)
    {
        // Links a FAQ to a pest; getFaqs, getPestsByFaq and getFaqsByPest read these rows.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Faqs_Pests_Pest_ID, FaqsPestsPestID);
        initialValues.put(KEY_Faqs_Pests_Faq_ID, FaqsPestsFaqID);

        return db.insert(DATABASE_TABLE_Faqs_Pests, null, initialValues);
    }


    //---insert products faqs into the database---
    public long insertProductsFaqs(int ID, int ProductsFaqsProductID, int ProductsFaqsFaqID)
    {
        // Links a product to a FAQ; getProductByFaq and getFaqsByProduct read these rows.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Products_Faqs_Faq_ID, ProductsFaqsFaqID);
        initialValues.put(KEY_Products_Faqs_Product_ID, ProductsFaqsProductID);

        return db.insert(DATABASE_TABLE_Products_Faqs, null, initialValues);
    }


    //---insert products articles into the database---
    public long insertProductsArticles(int ID, int ProductsArticlesProductID, int ProductsArticlesArticleID)
    {
        // Links a product to an article; getProductByArticle and getArticlesByProduct read these
        // rows.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Products_Articles_Article_ID, ProductsArticlesArticleID);
        initialValues.put(KEY_Products_Articles_Product_ID, ProductsArticlesProductID);

        return db.insert(DATABASE_TABLE_Products_Articles, null, initialValues);
    }


    //---insert faqs articles into the database---
    public long insertFaqsArticles(int ID, int FaqsArticlesFaqID, int FaqsArticlesArticleID)
    {
        // Links a FAQ to an article; getArticlesByFaq and getFaqsByArticle read these rows.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Faqs_Articles_Article_ID, FaqsArticlesArticleID);
        initialValues.put(KEY_Faqs_Articles_Faq_ID, FaqsArticlesFaqID);

        return db.insert(DATABASE_TABLE_Faqs_Articles, null, initialValues);
    }

    //---insert a news item into the database---
    public long insertNews(int ID, String NewsType, int NewsDate, String NewsTitle, byte[] NewsPhoto,
                           String NewsDescription, String NewsBody, String NewsContent,
                           String NewsLinkName, String NewsLinkUrl, String NewsIntentName,
                           String NewsIntentType, String NewsIntentID, String NewsShareUrl)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_News_Type, NewsType);
        // The date is taken as an int into an integer column and read back with getInt in
        // cursorToNews.
        initialValues.put(KEY_News_Date, NewsDate);
        initialValues.put(KEY_News_Title, NewsTitle);
        initialValues.put(KEY_News_Photo, NewsPhoto);
        initialValues.put(KEY_News_Description, NewsDescription);
        initialValues.put(KEY_News_Body, NewsBody);
        initialValues.put(KEY_News_Content, NewsContent);
        initialValues.put(KEY_News_Link_Name, NewsLinkName);
        initialValues.put(KEY_News_Link_Url, NewsLinkUrl);
        initialValues.put(KEY_News_Intent_Name, NewsIntentName);
        initialValues.put(KEY_News_Intent_Type, NewsIntentType);
        initialValues.put(KEY_News_Intent_ID, NewsIntentID);
        initialValues.put(KEY_News_ShareUrl, NewsShareUrl);

        // Returns the new row ID, or -1 if the ID is already taken.
        return db.insert(DATABASE_TABLE_News, null, initialValues);
    }

    //---insert a contact into the database---
    public long insertContact(int ID, String ContactsName, byte[] ContactsPhoto, String ContactsDescription, String ContactsPhone, String ContactsEmail)
    {
        ContentValues initialValues = new ContentValues();
        // Contacts are later listed by this ID, so the ID the caller picks also sets the display
        // order.
        initialValues.put(KEY_ID, ID);
        initialValues.put(KEY_Contacts_Name, ContactsName);
        initialValues.put(KEY_Contacts_Photo, ContactsPhoto);
        initialValues.put(KEY_Contacts_Description, ContactsDescription);
        initialValues.put(KEY_Contacts_Phone, ContactsPhone);
        initialValues.put(KEY_Contacts_Email, ContactsEmail);

        return db.insert(DATABASE_TABLE_Contacts, null, initialValues);
    }

    //---deletes a particular pest category---
    public long deletePestCategory(int ID)
    {
        // Each delete here returns the count of removed rows, so 0 means no row had that ID and 1
        // means it was found.
        return db.delete(DATABASE_TABLE_Pests_Category, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular pest---
    public long deletePests(int ID)
    {
        // Link rows naming this pest stay in place; the inner joins in the getters drop them
        // because no pest row matches.
        return db.delete(DATABASE_TABLE_Pests, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular product category---
    public long deleteProductCategory(int ID)
    {
        return db.delete(DATABASE_TABLE_Products_Category, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular product formulation---
    public long deleteProductsFormulation(int ID)
    {
        return db.delete(DATABASE_TABLE_Products_Formulation, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular product---
    public long deleteProducts(int ID)
    {
        // Product files and link rows for this product stay in place; the joined getters skip
        // links whose product row is gone.
        return db.delete(DATABASE_TABLE_Products, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular product file---
    public long deleteProductsFiles(int ID)
    {
        // Removes one file row by its own ID, not by product ID.
        return db.delete(DATABASE_TABLE_Products_Files, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular articles---
    public long deleteArticles(int ID)
    {
        return db.delete(DATABASE_TABLE_Articles, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular faq---
    public long deleteFaq(int ID)
    {
        return db.delete(DATABASE_TABLE_Faq, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular products pests---
    public long deleteProductsPests(int ID)
    {
        // Removes a link by its own ID, not by the pair of IDs it joins, so a caller must know the
        // link row's ID.
        return db.delete(DATABASE_TABLE_Products_Pests, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular products product categories---
    public long deleteProductsProductCategories(int ID)
    {
        return db.delete(DATABASE_TABLE_Products_Product_Categories, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular articles pest---
    public long deleteArticlesPests(int ID)
    {
        return db.delete(DATABASE_TABLE_Articles_Pests, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular faqs pests---
    public long deleteFaqsPests(int ID)
    {
        return db.delete(DATABASE_TABLE_Faqs_Pests, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular products faqs---
    public long deleteProductsFaqs(int ID)
    {
        return db.delete(DATABASE_TABLE_Products_Faqs, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular products articles---
    public long deleteProductsArticles(int ID)
    {
        return db.delete(DATABASE_TABLE_Products_Articles, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular faqs articles---
    public long deleteFaqsArticles(int ID)
    {
        return db.delete(DATABASE_TABLE_Faqs_Articles, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular news item---
    public long deleteNews(int ID)
    {
        // Removes one news item; no other table refers to news rows.
        return db.delete(DATABASE_TABLE_News, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    //---deletes a particular contact---
    public long deleteContact(int ID)
    {
        // Removes one contact; no other table refers to contact rows.
        return db.delete(DATABASE_TABLE_Contacts, KEY_ID + "=?", new String[]{Integer.toString(ID)});
    }

    /**
     * Returns the newest server date across every log row; with rows holding 100, 250 and 180 it
     * returns 250.
     */
    public long getLastServerUpdateDate()
    {
        long currentDate;
        // An aggregate with no group by always yields one row, and on an empty log that row holds
        // NULL.
        Cursor cursor = db.rawQuery("select MAX(" + KEY_Update_Log_Server_Date + ") from " + DATABASE_TABLE_Update_Log, null);
        if (cursor.moveToFirst())
            currentDate = cursor.getLong(0);
        else
            currentDate = 0;
        // The cursor is closed before returning so no cursor stays open between calls.
        cursor.close();
        return currentDate;
    }

    /**
     * Same lookup on the price date column, which clearPrices sets to 0 in every row, so right
     * after clearPrices this returns 0.
     */
    public long getLastServerUpdatePriceDate()
    {
        long currentDate;
        Cursor cursor = db.rawQuery("select MAX(" + KEY_Update_Log_Server_Price_Date + ") from " + DATABASE_TABLE_Update_Log, null);
        if (cursor.moveToFirst())
            currentDate = cursor.getLong(0);
        else
            currentDate = 0;
        cursor.close();
        return currentDate;
    }

    /**
     * Same lookup on the local date column; clearPrices leaves this column as it is.
     */
    public long getLastLocalUpdateDate()
    {
        long currentDate;
        Cursor cursor = db.rawQuery("select MAX(" + KEY_Update_Log_Local_Date + ") from " + DATABASE_TABLE_Update_Log, null);
        if (cursor.moveToFirst())
            currentDate = cursor.getLong(0);
        else
            currentDate = 0;
        cursor.close();
        return currentDate;
    }

    /**
     * Resets all prices and the stored price date together, so the price date getter and the
     * product prices agree at zero.
     */
    public void clearPrices()
    {
        ContentValues cvProduct = new ContentValues();
        cvProduct.put(KEY_Products_Price, 0);
        // A null where clause updates every product row, for example three products at 5.0, 7.5
        // and 0 all become 0.
        db.update(DATABASE_TABLE_Products, cvProduct, null, null);

        ContentValues cvUpdateDate = new ContentValues();
        cvUpdateDate.put(KEY_Update_Log_Server_Price_Date, 0);
        // Every log row is zeroed, not just the newest, since the getter takes the maximum over
        // all rows.
        db.update(DATABASE_TABLE_Update_Log, cvUpdateDate, null, null);
    }

    /**
     * Lists every pest category sorted by name; an empty table gives an empty list.
     */
    public List<PestCategory> getPestCategories() {
        List<PestCategory> itemList = new ArrayList<>();
        PestCategory currentPestCategory;
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Pests_Category + " order by " + KEY_Pests_Category_Name, null);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs; this holds for every list query here.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            currentPestCategory = cursorToPestCategory(cursor);
            itemList.add(currentPestCategory);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * Reads by position, relying on select * returning ID then name.
     */
    private PestCategory cursorToPestCategory(Cursor cursor) {
        PestCategory currentPestCategory = new PestCategory();
        currentPestCategory.setID(cursor.getInt(0));
        currentPestCategory.setName(cursor.getString(1));
        return currentPestCategory;
    }

    /**
     * Lists the pests whose category ID equals the argument, sorted by name; an unknown category
     * gives an empty list.
     */
    public List<Pest> getPests(int categoryID) {
        List<Pest> itemList = new ArrayList<>();
        Pest currentPest;
        // The category ID is bound as a parameter rather than placed in the SQL text.
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Pests + " where " + KEY_Pests_Category_ID + "=? "
                        + " order by " + KEY_Pests_Name,
                new String[]{Integer.toString(categoryID)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            currentPest = cursorToPest(cursor);
            itemList.add(currentPest);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * The ID must exist: with no matching row the cursor has no current row for cursorToPest to
     * read.
     */
    public Pest getPest(int pestID) {
        Pest currentPest;
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Pests + " where " + KEY_ID + "=?",
                new String[]{Integer.toString(pestID)});
        // ID is the primary key, so at most one row can match.
        cursor.moveToFirst();
        currentPest = cursorToPest(cursor);
        cursor.close();
        return currentPest;
    }

    /**
     * Position 3, the category ID, is skipped, so the returned Pest carries no category.
     */
    private Pest cursorToPest(Cursor cursor) {
        Pest currentPest = new Pest();
        currentPest.setID(cursor.getInt(0));
        currentPest.setName(cursor.getString(1));
        currentPest.setPhoto(cursor.getBlob(2));
        currentPest.setLatinName(cursor.getString(4));
        currentPest.setBiology(cursor.getString(5));
        currentPest.setLifeCycle(cursor.getString(6));
        currentPest.setImportance(cursor.getString(7));
        currentPest.setDiagnosis(cursor.getString(8));
        currentPest.setRecommendedsolution(cursor.getString(9));
        currentPest.setOther(cursor.getString(10));
        currentPest.setShareUrl(cursor.getString(11));
        return currentPest;
    }

    /**
     * Lists each FAQ linked to at least one pest of the given category, sorted by question.
     */
    public List<Faq> getFaqs(int categoryID) {
        List<Faq> itemList = new ArrayList<>();
        Faq current;
        // The group by folds duplicates: FAQ 7 linked to pests 3 and 4, both in category 2, joins
        // into two rows and comes out as one.
        Cursor cursor = db.rawQuery("select " + DATABASE_TABLE_Faq + "." + KEY_ID + "," + KEY_Faq_Question + "," + KEY_Faq_Answer + "," + KEY_Faq_ShareUrl + " from " + DATABASE_TABLE_Faq
                        + " join " + DATABASE_TABLE_Faqs_Pests + " on " + DATABASE_TABLE_Faq + "." + KEY_ID + "=" + KEY_Faqs_Pests_Faq_ID
                        + " join " + DATABASE_TABLE_Pests + " on " + DATABASE_TABLE_Pests + "." + KEY_ID + "=" + KEY_Faqs_Pests_Pest_ID
                        + " and " + KEY_Pests_Category_ID + "=? "
                        + " group by " + DATABASE_TABLE_Faq + "." + KEY_ID + "," + KEY_Faq_Question + "," + KEY_Faq_Answer + "," + KEY_Faq_ShareUrl + " "
                        + "order by " + KEY_Faq_Question,
                new String[]{Integer.toString(categoryID)});
        // The select list puts ID, question, answer and share URL first, matching the positions
        // cursorToFaq reads.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            current = cursorToFaq(cursor);
            itemList.add(current);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * The ID must exist, since cursorToFaq reads the first row without checking it.
     */
    public Faq getFaq(int faqID) {
        Faq currentFaq;
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Faq + " where " + KEY_ID + "=?",
                new String[]{Integer.toString(faqID)});
        cursor.moveToFirst();
        currentFaq = cursorToFaq(cursor);
        cursor.close();
        return currentFaq;
    }

    /**
     * Serves both getFaq, which selects all Faq columns, and getFaqs, whose select list has the
     * same four columns in the same order.
     */
    private Faq cursorToFaq(Cursor cursor) {
        Faq currentFaq = new Faq();
        currentFaq.setID(cursor.getInt(0));
        currentFaq.setFaqQuestion(cursor.getString(1));
        currentFaq.setFaqAnswer(cursor.getString(2));
        currentFaq.setShareUrl(cursor.getString(3));
        return currentFaq;
    }

    /**
     * Lists each article linked to at least one pest of the given category, sorted by title.
     */
    public List<Article> getArticles(int categoryID) {
        List<Article> itemList = new ArrayList<>();
        Article current;
        // As in getFaqs, the group by keeps one row per article when several pests of the category
        // link to it.
        Cursor cursor = db.rawQuery("select " + DATABASE_TABLE_Articles + "." + KEY_ID + "," + KEY_Articles_Title + "," + KEY_Articles_Description + "," + KEY_Articles_Content + "," + KEY_Articles_ShareUrl + " from " + DATABASE_TABLE_Articles
                        + " join " + DATABASE_TABLE_Articles_Pests + " on " + DATABASE_TABLE_Articles + "." + KEY_ID + "=" + KEY_Articles_Pests_Article_ID
                        + " join " + DATABASE_TABLE_Pests + " on " + DATABASE_TABLE_Pests + "." + KEY_ID + "=" + KEY_Articles_Pests_Pest_ID
                        + " and " + KEY_Pests_Category_ID + "=? "
                        + " group by " + DATABASE_TABLE_Articles + "." + KEY_ID + "," + KEY_Articles_Title + "," + KEY_Articles_Description + "," + KEY_Articles_Content + "," + KEY_Articles_ShareUrl + " "
                        + "order by " + KEY_Articles_Title,
                new String[]{Integer.toString(categoryID)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            current = cursorToArticle(cursor);
            itemList.add(current);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * The ID must exist, since cursorToArticle reads the first row without checking it.
     */
    public Article getArticle(int ArticleID) {
        Article currentArticle;
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Articles + " where " + KEY_ID + "=?",
                new String[]{Integer.toString(ArticleID)});
        cursor.moveToFirst();
        currentArticle = cursorToArticle(cursor);
        cursor.close();
        return currentArticle;
    }

    /**
     * The five positions match both select * on Articles and the explicit select list in
     * getArticles.
     */
    private Article cursorToArticle(Cursor cursor) {
        Article currentArticle = new Article();
        currentArticle.setID(cursor.getInt(0));
        currentArticle.setTitle(cursor.getString(1));
        currentArticle.setDescription(cursor.getString(2));
        currentArticle.setContent(cursor.getString(3));
        currentArticle.setShareUrl(cursor.getString(4));
        return currentArticle;
    }

    /**
     * Lists every product category sorted by name.
     */
    public List<ProductCategory> getProductCategories() {
        List<ProductCategory> itemList = new ArrayList<>();
        ProductCategory current;
        // No filter is bound, so null is passed as the argument array.
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Products_Category + " order by " + KEY_Products_Category_Name, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            current = cursorToProductCategory(cursor);
            itemList.add(current);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * Reads ID and name by position 0 and 1.
     */
    private ProductCategory cursorToProductCategory(Cursor cursor) {
        ProductCategory current = new ProductCategory();
        current.setID(cursor.getInt(0));
        current.setName(cursor.getString(1));
        return current;
    }

    /**
     * Lists every product formulation sorted by name.
     */
    public List<ProductFormulation> getProductFormulations() {
        List<ProductFormulation> itemList = new ArrayList<>();
        ProductFormulation current;
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Products_Formulation + " order by " + KEY_Products_Formulation_Name, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            current = cursorToProductFormulation(cursor);
            itemList.add(current);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * Reads ID and name by position 0 and 1.
     */
    private ProductFormulation cursorToProductFormulation(Cursor cursor) {
        ProductFormulation current = new ProductFormulation();
        current.setID(cursor.getInt(0));
        current.setName(cursor.getString(1));
        return current;
    }

    /**
     * The type string picks the query and parameterID is bound to its single placeholder; "form",
     * "calcvolume", "calcarea" and "cat" are named, and any other value lists products linked to
     * pests of category parameterID.
     */
    public List<Product> getProducts(int parameterID, String type) {
        List<Product> itemList = new ArrayList<>();
        String query;
        Product current;

        // The type must not be null, since a switch on a null String throws NullPointerException.
        switch (type) {
            case "form":
                // Here parameterID is a formulation ID, for example 4 lists every product whose
                // formulation ID is 4.
                query = "select * from " + DATABASE_TABLE_Products + " where " + KEY_Products_Formulation_ID + "=? "
                        + " order by " + KEY_Products_Name;
                break;
            case "calcvolume":
                // Here parameterID is the lower bound for the volume dilution rate; with 0, only
                // products whose volume dilution rate and volume application rate are both above
                // zero are listed.
                query = "select * from " + DATABASE_TABLE_Products + " where " + KEY_Products_Dilution_Rate_Volume + ">? and " + KEY_Products_Application_Rate_Volume + ">0 "
                        + " order by " + KEY_Products_Name;
                break;
            case "calcarea":
                // Same as the volume case on the area columns; with 0, only products with both
                // area rates above zero are listed.
                query = "select * from " + DATABASE_TABLE_Products + " where " + KEY_Products_Dilution_Rate_Area + ">? and " + KEY_Products_Application_Rate_Area + ">0 "
                        + " order by " + KEY_Products_Name;
                break;
            case "cat":
                // Here parameterID is a product category ID; select * places the 22 product
                // columns before the link columns, so cursorToProduct still finds them at 0 to 21,
                // and a product linked twice to one category appears twice.
                query = "select * from " + DATABASE_TABLE_Products
                        + " join " + DATABASE_TABLE_Products_Product_Categories + " on " + DATABASE_TABLE_Products + "." + KEY_ID + "=" + DATABASE_TABLE_Products_Product_Categories + "." + KEY_Products_Product_Categories_Product_ID + " and " + " " + KEY_Products_Product_Categories_Products_Category_ID + "=? "
                        + " order by " + KEY_Products_Name;
                break;
            default:
                // Lists the 22 product columns in table order so positions match cursorToProduct,
                // and groups on all of them so a product linked to several pests of the category
                // is listed once.
                query = "select " + DATABASE_TABLE_Products + "." + KEY_ID + "," + DATABASE_TABLE_Products + "." + KEY_Products_Name + "," + DATABASE_TABLE_Products + "." + KEY_Products_Photo + "," + DATABASE_TABLE_Products + "." + KEY_Products_Formulation_ID + "," + DATABASE_TABLE_Products + "." + KEY_Products_Active_Ingredient + "," + DATABASE_TABLE_Products + "." + KEY_Products_Dilution_Rate_Area + "," + DATABASE_TABLE_Products + "." + KEY_Products_Application_Rate_Area + "," + DATABASE_TABLE_Products + "." + KEY_Products_Comment_Area + "," + DATABASE_TABLE_Products + "." + KEY_Products_Dilution_Rate_Volume + "," + DATABASE_TABLE_Products + "." + KEY_Products_Application_Rate_Volume + "," + DATABASE_TABLE_Products + "." + KEY_Products_Comment_Volume + "," + DATABASE_TABLE_Products + "." + KEY_Products_Dilution_Rate_Description + "," + DATABASE_TABLE_Products + "." + KEY_Products_Application_Rate_Description + "," + DATABASE_TABLE_Products + "." + KEY_Products_Features + "," + DATABASE_TABLE_Products + "." + KEY_Products_Packaging + "," + DATABASE_TABLE_Products + "." + KEY_Products_Capacity + "," + DATABASE_TABLE_Products + "." + KEY_Products_Power_Source + "," + DATABASE_TABLE_Products + "." + KEY_Products_Manufacturer + "," + DATABASE_TABLE_Products + "." + KEY_Products_Warranty + "," + DATABASE_TABLE_Products + "." + KEY_Products_Benefits + "," + DATABASE_TABLE_Products + "." + KEY_Products_Price + "," + DATABASE_TABLE_Products + "." + KEY_Products_ShareUrl + " from " + DATABASE_TABLE_Products
                        + " join " + DATABASE_TABLE_Products_Pests + " on " + DATABASE_TABLE_Products + "." + KEY_ID + "=" + KEY_Products_Pests_Product_ID
                        + " join " + DATABASE_TABLE_Pests + " on " + DATABASE_TABLE_Pests + "." + KEY_ID + "=" + KEY_Products_Pests_Pest_ID
                        + " and " + KEY_Pests_Category_ID + "=? "
                        + " group by " + DATABASE_TABLE_Products + "." + KEY_ID + "," + DATABASE_TABLE_Products + "." + KEY_Products_Name + "," + DATABASE_TABLE_Products + "." + KEY_Products_Photo + "," + DATABASE_TABLE_Products + "." + KEY_Products_Formulation_ID + "," + DATABASE_TABLE_Products + "." + KEY_Products_Active_Ingredient + "," + DATABASE_TABLE_Products + "." + KEY_Products_Dilution_Rate_Area + "," + DATABASE_TABLE_Products + "." + KEY_Products_Application_Rate_Area + "," + DATABASE_TABLE_Products + "." + KEY_Products_Comment_Area + "," + DATABASE_TABLE_Products + "." + KEY_Products_Dilution_Rate_Volume + "," + DATABASE_TABLE_Products + "." + KEY_Products_Application_Rate_Volume + "," + DATABASE_TABLE_Products + "." + KEY_Products_Comment_Volume + "," + DATABASE_TABLE_Products + "." + KEY_Products_Dilution_Rate_Description + "," + DATABASE_TABLE_Products + "." + KEY_Products_Application_Rate_Description + "," + DATABASE_TABLE_Products + "." + KEY_Products_Features + "," + DATABASE_TABLE_Products + "." + KEY_Products_Packaging + "," + DATABASE_TABLE_Products + "." + KEY_Products_Capacity + "," + DATABASE_TABLE_Products + "." + KEY_Products_Power_Source + "," + DATABASE_TABLE_Products + "." + KEY_Products_Manufacturer + "," + DATABASE_TABLE_Products + "." + KEY_Products_Warranty + "," + DATABASE_TABLE_Products + "." + KEY_Products_Benefits + "," + DATABASE_TABLE_Products + "." + KEY_Products_Price + "," + DATABASE_TABLE_Products + "." + KEY_Products_ShareUrl + " "
                        + "order by " + KEY_Products_Name;
                break;
        }

        // Every case holds exactly one placeholder, so a single bound argument fits whichever
        // query was chosen.
        Cursor cursor = db.rawQuery(query,
                new String[]{Integer.toString(parameterID)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            current = cursorToProduct(cursor);
            itemList.add(current);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * The ID must exist, since cursorToProduct reads the first row without checking it.
     */
    public Product getProduct(int ProductID) {
        Product currentProduct;
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Products + " where " + KEY_ID + "=?",
                new String[]{Integer.toString(ProductID)});
        cursor.moveToFirst();
        currentProduct = cursorToProduct(cursor);
        cursor.close();
        return currentProduct;
    }

    /**
     * Position 3, the formulation ID, is skipped, so the returned Product carries no formulation.
     */
    private Product cursorToProduct(Cursor cursor) {
        Product currentProduct = new Product();
        currentProduct.setID(cursor.getInt(0));
        currentProduct.setName(cursor.getString(1));
        currentProduct.setPhoto(cursor.getBlob(2));
        currentProduct.setActiveIngredient(cursor.getString(4));
        currentProduct.setDilutionRateArea(cursor.getFloat(5));
        currentProduct.setApplicationRateArea(cursor.getFloat(6));
        currentProduct.setCommentArea(cursor.getString(7));
        currentProduct.setDilutionRateVolume(cursor.getFloat(8));
        currentProduct.setApplicationRateVolume(cursor.getFloat(9));
        currentProduct.setCommentVolume(cursor.getString(10));
        currentProduct.setDilutionRateDescription(cursor.getString(11));
        currentProduct.setApplicationRateDescription(cursor.getString(12));
        currentProduct.setFeatures(cursor.getString(13));
        currentProduct.setPackaging(cursor.getString(14));
        currentProduct.setCapacity(cursor.getString(15));
        currentProduct.setPowerSource(cursor.getString(16));
        currentProduct.setManufacturer(cursor.getString(17));
        currentProduct.setWarranty(cursor.getString(18));
        currentProduct.setBenefits(cursor.getString(19));
        // Price sits at position 20 and holds 0 after clearPrices.
        currentProduct.setPrice(cursor.getFloat(20));
        currentProduct.setShareUrl(cursor.getString(21));
        return currentProduct;
    }

    /**
     * Generic link lookup. It returns the ID and display field of rows in dataTable whose ID
     * appears in joinTable.joinTableFieldData, for link rows whose joinTableFieldSelect equals the
     * given ID. Table and field names are placed into the SQL text, and only the ID is bound.
     * There is no group by, so a pair entered twice in the link table yields two entries.
     */
    public List<RelatedLink> getRelatedLink(int itemID, String dataTable, String dataTableFieldName, String joinTable, String joinTableFieldData, String joinTableFieldSelect) {
        // Each matching row becomes a RelatedLink of ID and name, in the order set by the named
        // field.
        List<RelatedLink> itemList = new ArrayList<>();
        RelatedLink current;
        // The row ID is qualified with the data table, and the link columns are named only in that
        // table, so column names never clash in the join.
        Cursor cursor = db.rawQuery("select " + dataTable + "." + KEY_ID + ", " + dataTable + "." + dataTableFieldName + " from " + dataTable
                        + " join " + joinTable + " on " + dataTable + "." + KEY_ID + " = " + joinTable + "." + joinTableFieldData + " where " + joinTableFieldSelect + "=? "
                        + " order by " + dataTableFieldName,
                new String[]{Integer.toString(itemID)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            current = cursorToRelatedLink(cursor);
            itemList.add(current);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * For product 12 this returns the ID and name of each pest joined to product 12 in
     * ProductsPests, sorted by pest name.
     */
    public List<RelatedLink> getPestsByProduct(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Pests, KEY_Pests_Name, DATABASE_TABLE_Products_Pests, KEY_Products_Pests_Pest_ID, KEY_Products_Pests_Product_ID);
    }

    /**
     * Pests named by ArticlesPests rows whose article ID equals the argument.
     */
    public List<RelatedLink> getPestsByArticle(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Pests, KEY_Pests_Name, DATABASE_TABLE_Articles_Pests, KEY_Articles_Pests_Pest_ID, KEY_Articles_Pests_Article_ID);
    }

    /**
     * Pests named by FaqsPests rows whose FAQ ID equals the argument.
     */
    public List<RelatedLink> getPestsByFaq(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Pests, KEY_Pests_Name, DATABASE_TABLE_Faqs_Pests, KEY_Faqs_Pests_Pest_ID, KEY_Faqs_Pests_Faq_ID);
    }

    /**
     * Goes the other way through ProductsPests: products whose link rows name the given pest ID.
     */
    public List<RelatedLink> getProductByPest(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Products, KEY_Products_Name, DATABASE_TABLE_Products_Pests, KEY_Products_Pests_Product_ID, KEY_Products_Pests_Pest_ID);
    }

    /**
     * Products linked to the given article through ProductsArticles, sorted by product name.
     */
    public List<RelatedLink> getProductByArticle(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Products, KEY_Products_Name, DATABASE_TABLE_Products_Articles, KEY_Products_Articles_Product_ID, KEY_Products_Articles_Article_ID);
    }

    /**
     * Products linked to the given FAQ through ProductsFaqs, sorted by product name.
     */
    public List<RelatedLink> getProductByFaq(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Products, KEY_Products_Name, DATABASE_TABLE_Products_Faqs, KEY_Products_Faqs_Product_ID, KEY_Products_Faqs_Faq_ID);
    }

    /**
     * Articles whose ArticlesPests rows name the given pest, with the title as the display field.
     */
    public List<RelatedLink> getArticlesByPest(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Articles, KEY_Articles_Title, DATABASE_TABLE_Articles_Pests, KEY_Articles_Pests_Article_ID, KEY_Articles_Pests_Pest_ID);
    }

    /**
     * Articles linked to the given product, with the title as the display field.
     */
    public List<RelatedLink> getArticlesByProduct(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Articles, KEY_Articles_Title, DATABASE_TABLE_Products_Articles, KEY_Products_Articles_Article_ID, KEY_Products_Articles_Product_ID);
    }

    /**
     * Articles linked to the given FAQ, with the title as the display field.
     */
    public List<RelatedLink> getArticlesByFaq(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Articles, KEY_Articles_Title, DATABASE_TABLE_Faqs_Articles, KEY_Faqs_Articles_Article_ID, KEY_Faqs_Articles_Faq_ID);
    }

    /**
     * FAQs linked to the given pest, with the question as the display field.
     */
    public List<RelatedLink> getFaqsByPest(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Faq, KEY_Faq_Question, DATABASE_TABLE_Faqs_Pests, KEY_Faqs_Pests_Faq_ID, KEY_Faqs_Pests_Pest_ID);
    }

    /**
     * FAQs linked to the given product, with the question as the display field.
     */
    public List<RelatedLink> getFaqsByProduct(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Faq, KEY_Faq_Question, DATABASE_TABLE_Products_Faqs, KEY_Products_Faqs_Faq_ID, KEY_Products_Faqs_Product_ID);
    }

    /**
     * FAQs linked to the given article, with the question as the display field.
     */
    public List<RelatedLink> getFaqsByArticle(int itemID) {
        return getRelatedLink(itemID, DATABASE_TABLE_Faq, KEY_Faq_Question, DATABASE_TABLE_Faqs_Articles, KEY_Faqs_Articles_Faq_ID, KEY_Faqs_Articles_Article_ID);
    }

    /**
     * Lists a product's files as RelatedLink pairs of file ID and file name; the URL is fetched
     * later by getProductFileUrl.
     */
    public List<RelatedLink> getProductFiles(int itemID) {
        List<RelatedLink> itemList = new ArrayList<>();
        RelatedLink current;
        // ID and name are selected first so cursorToRelatedLink can read them at 0 and 1.
        Cursor cursor = db.rawQuery("select " + KEY_ID + ", " + KEY_Products_Files_Name + " from " + DATABASE_TABLE_Products_Files
                        + " where " + KEY_Products_Files_Product_ID + "=? "
                        + " order by " + KEY_Products_Files_Name,
                new String[]{Integer.toString(itemID)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            current = cursorToRelatedLink(cursor);
            itemList.add(current);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * Returns the URL of one file row by its own ID; the ID must exist, since the first row is
     * read without checking it.
     */
    public String getProductFileUrl(int productFileID) {
        String Url;
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Products_Files + " where " + KEY_ID + "=? ",
                new String[]{Integer.toString(productFileID)});
        cursor.moveToFirst();
        // With select *, position 3 is the file URL column.
        Url = cursor.getString(3);
        cursor.close();
        return Url;
    }

    /**
     * Shared by getRelatedLink and getProductFiles, both of which select the ID then the display
     * text.
     */
    private RelatedLink cursorToRelatedLink(Cursor cursor) {
        RelatedLink current = new RelatedLink();
        current.setID(cursor.getInt(0));
        current.setName(cursor.getString(1));
        return current;
    }

    /**
     * Returns news newest first, either all items or only those of one type; the type must not be
     * null because it is compared before any query runs.
     */
    public List<News> getNewsItems(String type) {
        List<News> itemList = new ArrayList<>();
        News current;
        Cursor cursor;
        // "all" matches in any letter case, so "ALL" also lists every item.
        if (type.compareToIgnoreCase("all") == 0) {
            // Get all the items.
            cursor = db.rawQuery("select * from " + DATABASE_TABLE_News + " order by " + KEY_News_Date + " desc", null);
        } else {
            // Any other value is bound and compared exactly against the stored type, for example
            // "event" lists only rows whose type is "event".
            cursor = db.rawQuery("select * from " + DATABASE_TABLE_News + " where " + KEY_News_Type + "=? order by " + KEY_News_Date + " desc",
                    new String[]{type});
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            current = cursorToNews(cursor);
            itemList.add(current);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * The ID must exist, since cursorToNews reads the first row without checking it.
     */
    public News getNewsItem(int NewsID) {
        News currentNews;
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_News + " where " + KEY_ID + "=?",
                new String[]{Integer.toString(NewsID)});
        cursor.moveToFirst();
        currentNews = cursorToNews(cursor);
        cursor.close();
        return currentNews;
    }

    /**
     * Positions follow the News create statement, with photo at 4 and description at 5.
     */
    private News cursorToNews(Cursor cursor) {
        News currentNews = new News();
        currentNews.setID(cursor.getInt(0));
        currentNews.setType(cursor.getString(1));
        currentNews.setDate(cursor.getInt(2));
        currentNews.setTitle(cursor.getString(3));
        currentNews.setPhoto(cursor.getBlob(4));
        currentNews.setDescription(cursor.getString(5));
        currentNews.setBody(cursor.getString(6));
        currentNews.setContent(cursor.getString(7));
        currentNews.setLinkName(cursor.getString(8));
        currentNews.setLinkUrl(cursor.getString(9));
        currentNews.setIntentName(cursor.getString(10));
        currentNews.setIntentType(cursor.getString(11));
        currentNews.setIntentID(cursor.getString(12));
        currentNews.setShareUrl(cursor.getString(13));
        return currentNews;
    }

    /**
     * Lists every contact, ordered by the caller supplied IDs.
     */
    public List<Contact> getContacts() {
        List<Contact> itemList = new ArrayList<>();
        Contact current;
        // No filter is bound, so null is passed as the argument array.
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Contacts + " order by " + KEY_ID, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            current = cursorToContact(cursor);
            itemList.add(current);
            cursor.moveToNext();
        }
        cursor.close();
        return itemList;
    }

    /**
     * The ID must exist, since cursorToContact reads the first row without checking it.
     */
    public Contact getContact(int ContactID) {
        Contact currentContact;
        Cursor cursor = db.rawQuery("select * from " + DATABASE_TABLE_Contacts + " where " + KEY_ID + "=?",
                new String[]{Integer.toString(ContactID)});
        cursor.moveToFirst();
        currentContact = cursorToContact(cursor);
        cursor.close();
        return currentContact;
    }

    /**
     * Positions follow the Contacts create statement, ID 0 through email 5.
     */
    private Contact cursorToContact(Cursor cursor) {
        Contact currentContact = new Contact();
        currentContact.setID(cursor.getInt(0));
        currentContact.setName(cursor.getString(1));
        currentContact.setPhoto(cursor.getBlob(2));
        currentContact.setDescription(cursor.getString(3));
        currentContact.setPhone(cursor.getString(4));
        currentContact.setEmail(cursor.getString(5));
        return currentContact;
    }
}
