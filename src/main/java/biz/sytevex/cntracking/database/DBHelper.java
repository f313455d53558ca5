/*
 * Defines the app's local SQLite schema and rebuilds it, through Android's SQLiteOpenHelper. On a
 * file with no schema, the framework calls onCreate, which runs one CREATE statement per table and
 * view, top to bottom. When the file's stored version is below DB_VERSION, the framework calls
 * onUpgrade instead: it drops all 31 tables and 3 views and then runs onCreate again. No data is
 * carried across, so after an upgrade every table is empty. The two methods must stay in step:
 * each object created in onCreate has to be dropped in onUpgrade, or its plain CREATE statement
 * fails on the next upgrade.
 */
package biz.sytevex.cntracking.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The base class decides which callback runs by comparing the version stored in the file with
 * DB_VERSION.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * The framework stores this number in the file. Raising it from 5 to 6 makes every existing
     * install run onUpgrade and lose its rows. Lowering it reaches the default onDowngrade, which
     * throws because this class does not override it.
     */
    public final static int DB_VERSION  = 5;
    /**
     * A bare name, so the file lives in the app's own databases directory. Changing it opens a
     * new, empty database through onCreate and leaves the old file where it is.
     */
    public final static String DB_FILE_NAME    = "sytevex_cnTracking.db";

    /**
     * Only records the name and version. The file is opened, and onCreate or onUpgrade run, on the
     * first getReadableDatabase or getWritableDatabase call. The null factory selects the default
     * cursor class.
     */
    public DBHelper(Context context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
    }

    /**
     * Runs inside the framework's transaction on a file with no schema. If any statement throws,
     * the whole schema rolls back and no version is recorded, so the next open tries again. Each
     * of the three views is created after the tables it reads.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fourteen columns, all NOT NULL with defaults, so an insert that names a single column
        // still produces a full row. No key is declared, so repeated inserts add rows instead of
        // replacing one. SQLite ignores lengths such as varchar(20) and int(11); int(11) only
        // gives INTEGER affinity, so the '0' default of minutes is stored as the integer 0.
        db.execSQL (" create	table comp_info ( " +
                "	userstat    	TEXT	not null	default '', " +
                "	userid	    	TEXT	not null	default '', " +
                "	compname		TEXT	not null	default '', " +
                "	compaddr		TEXT    not null	default '', " +
                "	compdb			TEXT	not null	default '', " +
                "	dbuser			TEXT	not null	default '', " +
                "	dbpass			TEXT	not null	default '', " +
                "	fromarea		TEXT	not null	default '', " +
                "	toarea			TEXT	not null	default '', " +
                "	bid 			TEXT	not null	default '', " +
                "	ftime           varchar(20)		not null	default '', " +
                "	ttime           varchar(20)		not null	default '', " +
                "	otime           int(11)		    not null	default '', " +
                "	minutes 		int(11)         not null	default '0') ");
        // id is an INTEGER PRIMARY KEY AUTOINCREMENT, which aliases the rowid. Leaving it out of
        // an insert assigns the next number. Numbers of deleted rows are not reused, because
        // SQLite records the highest one in sqlite_sequence. pdate and edate are text, so sorting
        // them compares characters; that matches time order only when every value uses the same
        // fixed-width format.
        db.execSQL ("create table chk_log (  id        INTEGER         primary key     autoincrement,  vtype     varchar(50)     not null        default '',  vval      varchar(50)     not null        default '',  pdate     varchar(30)     not null        default '',  edate     varchar(30)     not null        default ''); ");
        // IF NOT EXISTS changes nothing here, since onCreate runs either on an empty schema or
        // right after onUpgrade drops this table. All eleven columns are text with '' defaults and
        // there is no key. Two rows with the same urcode can therefore coexist, and a lookup by
        // urcode may return several.
        db.execSQL (" create	table if not exists		ausers  (  urcode		text	not null	default '',  urrefcode		text	not null	default '',  urtype		text	not null	default '',  urdesc		text	not null	default '',  uremail		text	not null	default '',  urmobile		text	not null	default '',  urpw			text	not null	default '',  uractive		text	not null	default '',  urimage		text	not null	default '',  urpin			text    not null    default '',  urright       text	not null    default ''); ") ;
        // Ten text columns. Coordinates, ports and session values are stored as strings, so a
        // numeric comparison on them needs an explicit CAST in the query.
        db.execSQL (" create	table if not exists	urlog  (  urcode		text	not null	default '',  urstat		text	not null	default '',  urlogin		text	not null	default '',  urlogout		text	not null	default '',  ulatitude		text	not null	default '',  ulongitude	text	not null	default '',  urip			text	not null	default '',  ursess		text	not null	default '',  urport		text	not null	default '',  urheader		text	not null	default ''); ") ;
        // Eight text columns with '' defaults and no key. edate and pdate are plain text, so their
        // order is character order.
        db.execSQL (" create table if not exists user_log_local  (  	usercode		text		not null		default '',  	smc				text		not null		default '',  	longi			text		not null		default '',  	latti			text		not null		default '',  	edate			text		not null		default '',  	pdate			text		not null		default '',  	vstat			text		not null		default '',  	vact			text		not null		default ''  ) ");
        // No unique constraint covers ednotype and vkey, so inserting the same pair twice leaves
        // two rows. Code that uses this as a key-value store must update or delete before
        // inserting, or read only one matching row.
        db.execSQL (" create table settings  (  	ednotype	varchar(250)	not null	default '',  	vkey		varchar(250)	not null	default '',  	vvalue		varchar(250)	not null	default ''  )") ;
        // edno and ednotemp have INTEGER affinity and default to 0, so they compare and sort as
        // numbers, unlike the text columns beside them.
        db.execSQL (" create table ednos_orders  (  	ocode		TEXT		not null	default '',  	fyear		TEXT		not null	default '',  	saleman		TEXT		not null	default '',  	ednotype	TEXT		not null	default '',  	edno		INTEGER		not null	default 0,  	ednotemp	INTEGER		not null	default 0  )") ;
        // pdate is the only column here without NOT NULL, so it is NULL unless set and queries
        // that read it must handle NULL. The other eleven columns are text with '' defaults.
        db.execSQL (" create table attendance  (  urcode        TEXT        not null        default '',  imgname       TEXT        not null        default '',  imgpath       TEXT        not null        default '',  feedback      TEXT        not null        default '',  edate         TEXT        not null        default '',  pdate         datetime                    default null,  lati          TEXT        not null        default '',  long          TEXT        not null        default '',  vact          TEXT        not null        default '',  stat          TEXT        not null        default '',   vtype         TEXT        not null        default '',   vusertype     TEXT        not null        default ''   ); ") ;
        // Five text columns and no key, so duplicate cid values are accepted.
        db.execSQL (" create table city  ( 	cid			text		not null		default '', 	ccode		text		not null		default '', 	cname		text		not null		default '', 	clvl1		text		not null		default '', 	clvl2		text		not null		default ''  ) ") ;
        // statp is REAL, so its values are binary floating point. The other eight columns are
        // text.
        db.execSQL (" create	table if not exists	stocka(	vtype			TEXT	    not null	default '',	cic				TEXT	    not null	default '',	stadesc1		TEXT	    not null	default '',	stalvl1 		TEXT	    not null	default '',	stalvl2 		TEXT	    not null	default '',	stalvl3 		TEXT	    not null	default '',	statp			REAL	    not null	default 0,	size    		TEXT		not null    default '',	unit       		TEXT	    not null	default '')") ;
        // A single text column with no key, so repeated inserts of the same usercode produce
        // duplicate rows.
        db.execSQL ("create table if not exists user_chk (  usercode      TEXT        not null        default '') ");
        // id is text, not an integer key. Both do_it_locations_view and cnusers_locations_view
        // join to this table on bid plus id, so renaming or retyping these columns changes what
        // those views return.
        db.execSQL ("create table stores (  id        text        not null            default '',  name      text        not null            default '',  addr      text        not null            default '',  vcity     text        not null            default '',  vct       text        not null            default '',  lat       text        not null            default '',  lng       text        not null            default '', bid       text        not null            default '') ");
        // sp, gross, disc, discamt and the stfix and gst columns are REAL, while qty, bon, sno,
        // edno and ednotemp are INTEGER. Worked case: sp 10.1 times qty 3 evaluates to about
        // 30.299999999999997, not exactly 30.3, so a displayed value should be rounded.
        db.execSQL (" create	table	idoc_order  (  gldate		TEXT		not null	default '',  edno			INTEGER     not null	default 0,  ednotemp		INTEGER     not null	default 0,  ednotype		TEXT		not null	default '',  smc			TEXT		not null	default '',  coacode		TEXT		not null	default '',  citycode   	TEXT		not null	default '',  sne			TEXT		not null	default '',  sno			INTEGER     not null	default 0,  cic			TEXT		not null	default '',  packk			TEXT		not null	default '',  sp			REAL		not null    default 0,  qty			INTEGER     not null	default 0,  gross			REAL		not null    default 0,  bon			INTEGER     not null	default 0,  disc			REAL        not null	default 0,  discamt		REAL        not null	default 0,  stfv			TEXT		not null    default '',  stfix			REAL		not null    default 0,  gsta			REAL		not null    default 0,  gstb			REAL		not null    default 0,  stfixamt		REAL		not null    default 0,  gstaamt		REAL		not null    default 0,  gstbamt		REAL		not null    default 0,  inet			REAL		not null    default 0,  usercode		TEXT		not null	default '',  edate			TEXT		not null	default '',  posted		TEXT		not null	default '',  vstat			TEXT		not null	default '',  vact			TEXT		not null	default ''  ) ");
        // Shares edno, ednotemp, ednotype, coacode, citycode, sne, smc and usercode with
        // idoc_order. It has no per-item columns such as sno, cic or qty. It keeps only the gross,
        // discamt and inet amounts, plus remark and reference text.
        db.execSQL (" create  table   irdoc_order  (  gldate		TEXT		not null	default '',  edno			INTEGER     not null	default 0,  ednotemp		INTEGER		not null	default 0,  ednotype		TEXT	    not null	default '',  coacode		TEXT	    not null	default '',  citycode   	TEXT		not null	default '',  sne			TEXT	    not null	default '',  gross 		REAL        not null	default 0,  discamt		REAL        not null	default 0,  inet			REAL		not null    default 0,  usercode		TEXT		not null    default '',  glrem			TEXT		not null	default '',  glref			TEXT		not null	default '',  prt			TEXT		not null    default '',  smc			TEXT    	not null	default '',  dmc			TEXT    	not null	default '',  srmc			TEXT    	not null	default '',  edate			TEXT		not null	default '',  posted		TEXT		not null	default '',  vstat			TEXT		not null	default '',  vact			TEXT		not null	default ''  ) ");

        //-------------attendance-----------------
        db.execSQL (" CREATE TABLE att (" +
                "      id            integer          primary key autoincrement not null," +
                "      xtype         varchar(20)     NOT NULL DEFAULT ''," +
                "      upid          bigint(20)      NOT NULL DEFAULT '0'," +
                "      recid         bigint(20)      NOT NULL DEFAULT '0'," +
                "      bid           varchar(100)    NOT NULL DEFAULT ''," +
                "      startptime    datetime                 DEFAULT NULL," +
                "      startjtime    varchar(100)    NOT NULL DEFAULT ''," +
                "      endptime      datetime                 DEFAULT NULL," +
                "      endjtime      varchar(100)    NOT NULL DEFAULT ''," +
                "      sremarks      varchar(100)    NOT NULL DEFAULT ''," +
                "      eremarks      varchar(100)    NOT NULL DEFAULT ''," +
                "      location      varchar(50)     NOT NULL DEFAULT ''," +
                "      slat          varchar(50)     NOT NULL DEFAULT ''," +
                "      slng          varchar(50)     NOT NULL DEFAULT ''," +
                "      simg          text            NOT NULL DEFAULT ''," +
                "      eimg          text            NOT NULL DEFAULT ''," +
                "      elat          varchar(50)     NOT NULL DEFAULT ''," +
                "      elng          varchar(50)     NOT NULL DEFAULT ''," +
                "      puser         varchar(255)    NOT NULL DEFAULT ''," +
                "      vtype         varchar(10)     NOT NULL DEFAULT ''," +
                "      suserip       text            NOT NULL DEFAULT ''," +
                "      susersess     text            NOT NULL DEFAULT ''," +
                "      euserip       text            NOT NULL DEFAULT ''," +
                "      eusersess     text            NOT NULL DEFAULT ''," +
                "       autostop      varchar(20)     NOT NULL DEFAULT ''," +
                "       autostopstat  varchar(20)     NOT NULL DEFAULT ''" +
                "   ); ");
        // id is bigint(20) with a '0' default and no key, so there is no automatic numbering: the
        // inserting code supplies the id, and duplicate ids are accepted. pdate and dt take
        // NUMERIC affinity from datetime and stay NULL when omitted.
        db.execSQL ("create table do_it_tasks (" +
                " id         bigint(20)      not null            default '0'," +
                " bid        varchar(100)    not null            default ''," +
                " title      varchar(255)    not null            default ''," +
                " subtitle   varchar(255)    not null            default ''," +
                " remarks    varchar(255)    not null            default ''," +
                " vstat      varchar(20)     not null            default ''," +
                " priority   varchar(20)     not null            default ''," +
                " puser      varchar(255)    not null            default ''," +
                " pdate      datetime                            default null," +
                " dt         datetime                            default null," +
                " userip     varchar(100)    not null            default ''," +
                " usersess   varchar(100)    not null            default ''" +
                " ) ");

        // tid and ser are integers with 0 defaults. loc is varchar(50), so it holds text, and
        // do_it_locations_view matches it against stores.id as text. fromdate and todate are the
        // nullable date columns; fromtime and totime are stored separately as text.
        db.execSQL ("create table do_it_locations (" +
                " id         bigint(20)      not null            default '0'," +
                " bid        varchar(100)    not null            default ''," +
                " tid        bigint(20)      not null            default '0'," +
                " ser        int(11)         not null            default '0'," +
                " loc        varchar(50)     not null            default ''," +
                " loctitle   varchar(100)    not null            default ''," +
                " fromdate   date                                default null," +
                " fromtime   varchar(50)     not null            default ''," +
                " todate     date                                default null," +
                " totime     varchar(50)     not null            default ''," +
                " allday     varchar(1)      not null            default ''," +
                " vlat       varchar(50)     not null            default ''," +
                " vlng       varchar(50)     not null            default ''," +
                " puser      varchar(255)    not null            default ''," +
                " pdate      datetime                            default null," +
                " dt         datetime                            default null," +
                " userip     varchar(100)    not null            default ''," +
                " usersess   varchar(100)    not null            default ''" +
                " ) ");

        // Uses the same id, bid, tid and ser layout as do_it_locations. cic and vinout are text,
        // and repetition is a one-character text flag whose length SQLite does not enforce.
        db.execSQL ("create table do_it_products (" +
                " id         bigint(20)      not null            default '0'," +
                " bid        varchar(100)    not null            default ''," +
                " tid        bigint(20)      not null            default '0'," +
                " ser        int(11)         not null            default '0'," +
                " cic        varchar(50)     not null            default ''," +
                " repetition varchar(1)      not null            default ''," +
                " vinout     varchar(10)     not null            default ''," +
                " puser      varchar(255)    not null            default ''," +
                " pdate      datetime                            default null," +
                " dt         datetime                            default null," +
                " userip     varchar(100)    not null            default ''," +
                " usersess   varchar(100)    not null            default ''" +
                " ) ");

        // userid is bigint, so it stores integers. vrole is declared varchar(1) but, like every
        // declared length in this schema, accepts longer strings.
        db.execSQL ("create table do_it_roles (" +
                " id         bigint(20)      not null            default '0'," +
                " bid        varchar(100)    not null            default ''," +
                " tid        bigint(20)      not null            default '0'," +
                " ser        int(11)         not null            default '0'," +
                " userid     bigint(20)      not null            default '0'," +
                " vrole      varchar(1)      not null            default ''," +
                " puser      varchar(255)    not null            default ''," +
                " pdate      datetime                            default null," +
                " dt         datetime                            default null," +
                " userip     varchar(100)    not null            default ''," +
                " usersess   varchar(100)    not null            default ''" +
                "  ) ");

        // vprice is decimal(25,8), which SQLite maps to NUMERIC affinity: values become INTEGER or
        // REAL, so the scale of 8 is not kept, and '12.50' reads back as 12.5. A vcode shorter
        // than 13 characters makes the longer prefixes in prod_view equal the whole code. For
        // example, '0102003' yields '0102' and then '0102003' four times, so product, variant and
        // size all resolve to the same head as brand.
        db.execSQL ("create table prod (" +
                " id         bigint(20)      not null            default '0'," +
                " bid        varchar(100)    not null            default ''," +
                " vcode      varchar(20)     not null            default ''," +
                " vpack      varchar(50)     not null            default ''," +
                "vprice     decimal(25,8)   not null            default '0'," +
                "vcarton    varchar(10)     not null            default ''," +
                "vtype      varchar(1)      not null            default ''," +
                "pdate      datetime                            default null," +
                "dt         varchar(100)    not null            default ''," +
                "puser      varchar(100)    not null            default ''," +
                "userip     varchar(50)     not null            default ''," +
                "usersess   varchar(100)    not null            default '');");

        // cic holds the codes that prod_view compares with the first 4, 7, 10 and 13 characters of
        // prod.vcode and with the whole vcode. title and unit are the values the view shows.
        // Nothing makes bid plus cic unique, so duplicate heads multiply the matching view rows.
        db.execSQL ("create table product_heads (" +
                "  id            int             not null            default '0'," +
                " bid            varchar(100)    not null            default ''," +
                " guid           varchar(100)    not null            default ''," +
                " cic            varchar(50)     not null            default ''," +
                " title          varchar(100)    not null            default ''," +
                " unit           varchar(50)     not null            default ''," +
                " pdate          datetime                            default null," +
                " jdate          datetime                            default null," +
                " puser          varchar(100)    not null            default ''," +
                " userip         varchar(50)     not null            default ''," +
                " usersess       varchar(50)     not null            default '' );");

        // Each prod row is left-joined five times to product_heads with the same bid, once per
        // level. category, brand, product and variant match cic against the first 4, 7, 10 and 13
        // characters of the trimmed vcode; size matches the untrimmed vcode. Example: vcode
        // '0102003004005006' looks up '0102', '0102003', '0102003004', '0102003004005' and
        // '0102003004005006'. coalesce turns a missing head into '', so size is a single space
        // when nothing matches. SQLite accepts the backtick-quoted name.
        db.execSQL (" CREATE VIEW `prod_view` " +
                " AS " +
                " select " +
                " a.vtype AS vtype," +
                "a.bid AS bid," +
                "a.id AS id," +
                "a.vcode AS vcode," +
                "coalesce(b.title,'') AS category,  " +
                "coalesce(c.title,'') AS brand," +
                "coalesce(d.title,'') AS product,  " +
                "coalesce(e.title,'') AS variant," +
                "(coalesce(f.title,'') || ' ' || coalesce(f.unit,'')) AS size," +
                "a.vpack AS vpack," +
                "a.vprice AS vprice," +
                "a.vcarton AS vcarton, " +
                " a.puser AS puser " +
                " from prod a " +
                " left join product_heads b on b.bid = a.bid and b.cic = substr(ltrim(rtrim(a.vcode)),1,4) " +
                " left join product_heads c on c.bid = a.bid and c.cic = substr(ltrim(rtrim(a.vcode)),1,7) " +
                " left join product_heads d on d.bid = a.bid and d.cic = substr(ltrim(rtrim(a.vcode)),1,10) " +
                " left join product_heads e on e.bid = a.bid and e.cic = substr(ltrim(rtrim(a.vcode)),1,13) " +
                " left join product_heads f on f.bid = a.bid and f.cic = a.vcode ");

        // The left join keeps every location even when no store matches; storetitle, storelat and
        // storelng are then NULL, since there is no coalesce. A match needs the same bid and
        // stores.id equal to loc. Both sides are text, so '7' and '07' do not match.
        db.execSQL ("create view do_it_locations_view\n" +
                "as\n" +
                "select a.id,a.bid,a.tid,a.loc,a.loctitle,a.vlat,a.vlng,b.name as storetitle,b.lat as storelat,b.lng as storelng\n" +
                "\n" +
                "\n" +
                "\tfrom do_it_locations a \n" +
                "    \n" +
                "    \tleft join stores b on b.bid = a.bid and b.id = a.loc\n");

        // Carries two kinds of id: id is the autoincrement rowid assigned locally, while xid, gid
        // and the other bigint columns are plain integers with 0 defaults that the caller
        // supplies. vdone and vupload are one-character text flags that start at '0'.
        db.execSQL ("create table do_it_transactions (" +
                " id         INTEGER          primary key autoincrement not null," +
                " xid        bigint(20)          not null            default '0'," +
                " bid        varchar(100)        not null            default ''," +
                " tid        bigint(20)          not null            default '0'," +
                " gid        bigint(20)          not null            default '0'," +
                " vinout     varchar(10)         not null            default ''," +
                " loc        bigint(20)          not null            default '0'," +
                " loc_code   bigint(20)          not null            default '0'," +
                " cic        bigint(20)          not null            default '0'," +
                " cic_code   varchar(50)         not null            default ''," +
                " refprice   decimal(25,8)       not null            default '0'," +
                " price      decimal(25,8)       not null            default '0'," +
                " qty        decimal(25,8)       not null            default '0'," +
                " uid        bigint(20)          not null            default '0'," +
                " vlat       varchar(50)         not null            default ''," +
                " vlng       varchar(50)         not null            default ''," +
                " currency   varchar(50)         not null            default ''," +
                " puser      varchar(255)        not null            default ''," +
                " pdate      datetime                                default null," +
                " dt         datetime                                default null," +
                " userip     varchar(100)        not null            default ''," +
                " usersess   varchar(100)        not null            default ''," +
                " vdone      varchar(1)          not null            default '0'," +
                " vupload    varchar(1)          not null            default '0'" +
                "); ");


        // Tabs and newlines inside the string are ordinary whitespace to SQLite. erate is
        // decimal(25,8), which gives NUMERIC affinity, so its values are held as an integer or a
        // double, not an exact decimal.
        db.execSQL ("create table currencies (\n" +
                "    id\t\t\t\tINTEGER\t\t\tPRIMARY KEY \t\tAUTOINCREMENT not null,\n" +
                "    bid\t\t\t\tvarchar(100)\t\tnot null\t\t\tdefault '',\n" +
                "    vcode\t\t\tvarchar(50)\t\t\tnot null\t\t\tdefault '',\n" +
                "    vname\t\t\tvarchar(100)\t\tnot null\t\t\tdefault '',\n" +
                "    erate\t\t\tdecimal(25,8)\t\t\tnot null\t\t\tdefault '0',\n" +
                "    lang\t\t\tvarchar(50)\t\t\tnot null\t\t\tdefault '',\n" +
                "    countrycode\t\tvarchar(20)\t\t\tnot null\t\t\tdefault '',\n" +
                "    vflag\t\t\tvarchar(255)\t\tnot null\t\t\tdefault '',\n" +
                "    pdate\t\t\tdatetime\t\t\t\t\t\t\t\tdefault null,\n" +
                "    dt\t\t\t\tdatetime\t\t\t\t\t\t\t\tdefault null,\n" +
                "    puser\t\t\tvarchar(100)\t\tnot null\t\t\tdefault '',\n" +
                "    userip\t\t\tvarchar(100)\t\tnot null\t\t\tdefault '',\n" +
                "    usersess\t\tvarchar(100)\t\tnot null\t\t\tdefault ''\n" +
                ");");

        // loc is bigint here, whereas do_it_locations keeps loc as text. cnusers_locations_view
        // compares this loc with the text column stores.id.
        db.execSQL ("create table cnusers_locations (" +
                "  id            INTEGER         primary key     autoincrement," +
                "  bid           varchar(100)    not null        default ''," +
                "  uid           bigint(20)      not null        default 0," +
                "  ucode         varchar(255)    not null        default ''," +
                "  vtype         varchar(10)     not null        default ''," +
                " sno           int             not null        default 0," +
                " loc           bigint(20)      not null        default 0," +
                " puser         varchar(255)    not null        default ''," +
                " pdate         datetime                        default null," +
                " dt            datetime                        default null," +
                " userip        varchar(100)    not null        default ''," +
                " usersess      varchar(100)    not null        default ''); ");

        // a.loc has INTEGER affinity and b.id has TEXT affinity, so SQLite applies numeric
        // affinity to b.id before comparing. A store id '12' or '012' therefore matches loc 12,
        // although do_it_locations_view would need loc '12' for that store. name is NULL for a
        // location with no matching store.
        db.execSQL ("create view cnusers_locations_view\n" +
                "as\n" +
                "select a.id,a.bid,a.uid,a.ucode,a.vtype,a.loc,b.name\n" +
                "\n" +
                "\n" +
                "\tfrom cnusers_locations a \n" +
                "    \n" +
                "    \tleft join stores b on b.bid = a.bid and b.id = a.loc\n");

        // Dates here are varchar(30) text with '' defaults, not nullable datetime columns, so an
        // unset date reads as an empty string rather than NULL. id is the local autoincrement key.
        db.execSQL ("create table explore_it_transactions (" +
                " id          INTEGER         primary key     autoincrement," +
                " bid         varchar(100)    not null        default ''," +
                " rating      varchar(100)    not null        default ''," +
                " vstat       varchar(10)     not null        default ''," +
                " vcat        varchar(20)     not null        default ''," +
                " vloc        varchar(50)     not null        default ''," +
                " vtitle      varchar(255)    not null        default ''," +
                " vbrand      varchar(255)    not null        default ''," +
                " vremarks    varchar(255)    not null        default ''," +
                " vdesc       varchar(1000)   not null        default ''," +
                " vothers     varchar(1000)   not null        default ''," +
                " vlat        varchar(100)    not null        default ''," +
                " vlng        varchar(100)    not null        default ''," +
                " puser       varchar(20)     not null        default ''," +
                " pdate       varchar(30)     not null        default ''," +
                " dt          varchar(30)     not null        default ''," +
                " userip      varchar(100)    not null        default ''," +
                " usersess    varchar(100)    not null        default '');");

        // xid is a plain bigint defaulting to 0 with no foreign key. Nothing ties an attachment
        // row to an explore_it_transactions row, and nothing removes it when that row is deleted.
        // vis_private and vorien are short text, so their values compare as strings.
        db.execSQL ("create table explore_it_transactions_att (" +
                " id          INTEGER          primary key     autoincrement," +
                " bid         varchar(100)    not null        default ''," +
                " xid         bigint          not null        default 0," +
                " vtitle      varchar(255)    not null        default ''," +
                " vdesc       varchar(1000)   not null        default ''," +
                " vfile       varchar(1000)   not null        default ''," +
                " vdate_added varchar(30)     not null        default ''," +
                " vdate_taken varchar(30)     not null        default ''," +
                " vis_private varchar(10)     not null        default ''," +
                " vorien      varchar(10)     not null        default ''," +
                " vdisplay_name varchar(255)  not null        default ''," +
                " vlat        varchar(50)     not null        default ''," +
                " vlng        varchar(50)     not null        default ''," +
                " vtype       varchar(20)     not null        default ''," +
                " puser       varchar(20)     not null        default ''," +
                " pdate       varchar(30)     not null        default ''," +
                " dt          varchar(30)     not null        default ''," +
                " userip      varchar(100)    not null        default ''," +
                " usersess    varchar(100)    not null        default '' );");


        // vuser is an integer column, while the neighbouring tables keep their user in the text
        // column puser. vlat and vlng are text, as elsewhere.
        db.execSQL ("create table explore_it_mark_location (" +
                " id         INTEGER         primary key         autoincrement," +
                " bid        varchar(100)    not null            default ''," +
                " xid        bigint          not null            default 0," +
                " vtitle     varchar(255)    not null            default ''," +
                " vdesc      varchar(1000)   not null            default ''," +
                " vdate      varchar(30)     not null            default ''," +
                " vstat      varchar(10)     not null            default ''," +
                " vlat       varchar(100)    not null            default ''," +
                " vlng       varchar(100)    not null            default ''," +
                " vuser      bigint          not null            default 0 ); ");


        // Column for column the same as explore_it_transactions, except that id is a plain INTEGER
        // defaulting to 0 instead of an autoincrement key. It keeps whatever id is inserted,
        // including duplicates, and 0 when id is omitted. Adding a column to only one of the two
        // tables breaks any INSERT ... SELECT * between them.
        db.execSQL ("create table explore_it_transactions_temp (" +
                " id          INTEGER         not null        default 0," +
                " bid         varchar(100)    not null        default ''," +
                " rating      varchar(100)    not null        default ''," +
                " vstat       varchar(10)     not null        default ''," +
                " vcat        varchar(20)     not null        default ''," +
                " vloc        varchar(50)     not null        default ''," +
                " vtitle      varchar(255)    not null        default ''," +
                " vbrand      varchar(255)    not null        default ''," +
                " vremarks    varchar(255)    not null        default ''," +
                " vdesc       varchar(1000)   not null        default ''," +
                " vothers     varchar(1000)   not null        default ''," +
                " vlat        varchar(100)    not null        default ''," +
                " vlng        varchar(100)    not null        default ''," +
                " puser       varchar(20)     not null        default ''," +
                " pdate       varchar(30)     not null        default ''," +
                " dt          varchar(30)     not null        default ''," +
                " userip      varchar(100)    not null        default ''," +
                " usersess    varchar(100)    not null        default '');");


        // Seven text columns and no key, so repeated inserts for the same usern add rows instead
        // of replacing them.
        db.execSQL ("create table appmenu (" +
                "  usern     varchar(20)     not null        default ''," +
                "  trteeb    varchar(20)     not null        default ''," +
                "  onefield  varchar(500)    not null        default ''," +
                "  imgname   varchar(500)    not null        default ''," +
                "  moduleid  varchar(500)    not null        default ''," +
                "  mswt      varchar(1)      not null        default ''," +
                "  mchk      varchar(20)     not null        default '' );");

        // Same layout as explore_it_transactions_att plus tid, so each row carries both tid and
        // xid; neither is constrained.
        db.execSQL ("create table do_it_transactions_att (" +
                " id          INTEGER          primary key     autoincrement," +
                " bid         varchar(100)    not null        default ''," +
                " tid         bigint          not null        default 0," +
                " xid         bigint          not null        default 0," +
                " vtitle      varchar(255)    not null        default ''," +
                " vdesc       varchar(1000)   not null        default ''," +
                " vfile       varchar(1000)   not null        default ''," +
                " vdate_added varchar(30)     not null        default ''," +
                " vdate_taken varchar(30)     not null        default ''," +
                " vis_private varchar(10)     not null        default ''," +
                " vorien      varchar(10)     not null        default ''," +
                " vdisplay_name varchar(255)  not null        default ''," +
                " vlat        varchar(50)     not null        default ''," +
                " vlng        varchar(50)     not null        default ''," +
                " vtype       varchar(20)     not null        default ''," +
                " puser       varchar(20)     not null        default ''," +
                " pdate       varchar(30)     not null        default ''," +
                " dt          varchar(30)     not null        default ''," +
                " userip      varchar(100)    not null        default ''," +
                " usersess    varchar(100)    not null        default '' );");


        // id is a plain bigint defaulting to 0, not an autoincrement key, so the inserting code
        // supplies it. SQLite does not enforce the 5000 declared for vremarks. This is the last
        // object onCreate makes, and onUpgrade also drops it last.
        db.execSQL ("create table do_it_transactions_group (" +
                "  id            bigint          not null        default 0," +
                "  tid           bigint          not null        default 0," +
                "  vremarks      varchar(5000)   not null        default ''," +
                "  vlat          varchar(50)     not null        default ''," +
                "  vlng          varchar(50)     not null        default ''," +
                "  puser         varchar(20)     not null        default ''," +
                "  pdate         varchar(30)     not null        default ''," +
                "  dt            varchar(30)     not null        default ''," +
                "  userip        varchar(100)    not null        default ''," +
                "  usersess      varchar(100)    not null        default '' );");
    }

    /**
     * Ignores oldVersion and newVersion, so any older file is wiped and rebuilt whatever its
     * version, and all stored rows are lost. The framework runs this inside one transaction and
     * records DB_VERSION only on success, so an exception rolls back the drops and the old data
     * stays.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets each drop succeed even when a table was never created in this file. No
        // foreign keys are declared, so the order of the drops does not matter.
        db.execSQL("drop table if exists comp_info");
        db.execSQL("drop table if exists ausers");
        db.execSQL("drop table if exists urlog");
        db.execSQL("drop table if exists user_log_local");
        db.execSQL("drop table if exists settings");
        db.execSQL("drop table if exists ednos_orders");
        db.execSQL("drop table if exists attendance");
        db.execSQL("drop table if exists stocka");
        db.execSQL("drop table if exists city");
        db.execSQL("drop table if exists user_chk");
        db.execSQL("drop table if exists stores");
        db.execSQL("drop table if exists idoc_order");
        db.execSQL("drop table if exists irdoc_order");
        db.execSQL("drop table if exists att");
        db.execSQL("drop table if exists do_it_tasks");
        db.execSQL("drop table if exists do_it_locations");
        db.execSQL("drop table if exists do_it_products");
        db.execSQL("drop table if exists do_it_roles");
        db.execSQL("drop table if exists prod");
        db.execSQL("drop table if exists product_heads");
        // Views need DROP VIEW, because SQLite raises an error when DROP TABLE is given a view
        // name.
        db.execSQL("drop view if exists prod_view");
        db.execSQL("drop view if exists do_it_locations_view");
        db.execSQL("drop table if exists do_it_transactions");
        db.execSQL("drop table if exists currencies");
        db.execSQL("drop table if exists cnusers_locations");
        db.execSQL("drop view if exists cnusers_locations_view");
        // chk_log is dropped here, out of its creation order. That is harmless, because no view in
        // this schema reads it.
        db.execSQL("drop table if exists chk_log");
        db.execSQL("drop table if exists explore_it_transactions");
        db.execSQL("drop table if exists explore_it_transactions_att");
        db.execSQL("drop table if exists explore_it_mark_location");
        db.execSQL("drop table if exists explore_it_transactions_temp");
        db.execSQL("drop table if exists appmenu");
        db.execSQL("drop table if exists do_it_transactions_att");
        db.execSQL("drop table if exists do_it_transactions_group");
        // Rebuilding through onCreate keeps a single schema definition. It works only because
        // every object onCreate makes was dropped above; its plain CREATE TABLE and CREATE VIEW
        // statements fail on a name that already exists.
        this.onCreate(db);
    }
}
