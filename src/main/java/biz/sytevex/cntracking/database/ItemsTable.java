/*
 * Holds, as string constants, the SQL that builds a local SQLite database, together with the
 * column names for most of its tables. Tables are mostly paired: a String[] of column names and a
 * create statement. In most pairs the two lists match, but a few arrays leave out a column or list
 * columns in a different order, as noted at each pair. Three statements create views rather than
 * tables: prod_view, cnusers_locations_view and do_it_locations_view. These views read from prod,
 * product_heads, cnusers_locations, do_it_locations and stores, so queries against a view fail
 * until those tables exist. The constants are static final and the class has no methods or state.
 */
package biz.sytevex.cntracking.database;

/**
 * Only constants, so it is used through its static fields and never needs an instance.
 */
public class ItemsTable {
    /**
     * Unlike most statements here, user_chk has a single column and no column array. Because of
     * "if not exists", running it on a database that already holds user_chk does nothing instead
     * of raising an error.
     */
    public static final String USER_CHK = "create table if not exists user_chk (  usercode      TEXT        not null        default '') ";

    /**
     * The array has 13 names, while the create statement below makes 14 columns. userstat is
     * created but not listed, so a projection built from this array does not return it.
     */
    public static final String[] COMP_INFO_ALL_COLUMNS = new String[]{"userid","compname","compaddr","compdb","dbuser","dbpass","fromarea","toarea","bid","ftime","ttime","otime","minutes"};
    /**
     * There is no "if not exists", so running this on a database where comp_info already exists
     * raises an SQLite error. It belongs only on the path that creates a fresh schema, and the
     * same holds for every other plain "create table" here. otime has integer type but a default
     * of ''. SQLite keeps a non-numeric default as text, so a row inserted without otime holds ''
     * rather than 0, unlike minutes, which defaults to 0.
     */
    public static final String SQL_CREATE_COMP_INFO = " create\ttable comp_info ( \tuserstat    \tTEXT\tnot null\tdefault '', \tuserid\t    \tTEXT\tnot null\tdefault '', \tcompname\t\tTEXT\tnot null\tdefault '', \tcompaddr\t\tTEXT    not null\tdefault '', \tcompdb\t\t\tTEXT\tnot null\tdefault '', \tdbuser\t\t\tTEXT\tnot null\tdefault '', \tdbpass\t\t\tTEXT\tnot null\tdefault '', \tfromarea\t\tTEXT\tnot null\tdefault '', \ttoarea\t\t\tTEXT\tnot null\tdefault '', \tbid \t\t\tTEXT\tnot null\tdefault '', \tftime           varchar(20)\t\tnot null\tdefault '', \tttime           varchar(20)\t\tnot null\tdefault '', \totime           int(11)\t\t    not null\tdefault '', \tminutes \t\tint(11)         not null\tdefault '0') ";

    /**
     * Eleven names, in the same order as the columns of the ausers statement below.
     */
    public static final String[] AUSERS_ALL_COLUMNS = new String[]{"urcode","urrefcode","urtype","urdesc","uremail","urmobile","urpw","uractive","urimage","urpin","urright"};
    /**
     * Every column is text, not null, with a default of ''. An insert that names only some columns
     * therefore fills the rest with empty strings rather than nulls. "if not exists" lets it run
     * on every start.
     */
    public static final String SQL_CREATE_AUSERS = " create\ttable if not exists\t\tausers  (  urcode\t\ttext\tnot null\tdefault '',  urrefcode\t\ttext\tnot null\tdefault '',  urtype\t\ttext\tnot null\tdefault '',  urdesc\t\ttext\tnot null\tdefault '',  uremail\t\ttext\tnot null\tdefault '',  urmobile\t\ttext\tnot null\tdefault '',  urpw\t\t\ttext\tnot null\tdefault '',  uractive\t\ttext\tnot null\tdefault '',  urimage\t\ttext\tnot null\tdefault '',  urpin\t\t\ttext    not null    default '',  urright       text\tnot null    default ''); ";
    /**
     * Ten names, matching urlog's columns one to one and in order.
     */
    public static final String[] URLOG_ALL_COLUMNS = new String[]{"urcode","urstat","urlogin","urlogout","ulatitude","ulongitude","urip","ursess","urport","urheader"};
    /**
     * Latitude, longitude, login and logout values are all stored as text, so any ordering or
     * range query on them compares strings, not numbers.
     */
    public static final String SQL_CREATE_URLOG = " create\ttable if not exists\turlog  (  urcode\t\ttext\tnot null\tdefault '',  urstat\t\ttext\tnot null\tdefault '',  urlogin\t\ttext\tnot null\tdefault '',  urlogout\t\ttext\tnot null\tdefault '',  ulatitude\t\ttext\tnot null\tdefault '',  ulongitude\ttext\tnot null\tdefault '',  urip\t\t\ttext\tnot null\tdefault '',  ursess\t\ttext\tnot null\tdefault '',  urport\t\ttext\tnot null\tdefault '',  urheader\t\ttext\tnot null\tdefault ''); ";
    /**
     * Eight names, in the same order as the user_log_local statement.
     */
    public static final String[] USER_LOG_LOCAL_ALL_COLUMNS = new String[]{"usercode","smc","longi","latti","edate","pdate","vstat","vact"};
    /**
     * Guarded by "if not exists", like user_chk, ausers, urlog and stocka. Those five can safely
     * be run again, while the other create statements cannot.
     */
    public static final String SQL_CREATE_USER_LOG_LOCAL = " create table if not exists user_log_local  (  \tusercode\t\ttext\t\tnot null\t\tdefault '',  \tsmc\t\t\t\ttext\t\tnot null\t\tdefault '',  \tlongi\t\t\ttext\t\tnot null\t\tdefault '',  \tlatti\t\t\ttext\t\tnot null\t\tdefault '',  \tedate\t\t\ttext\t\tnot null\t\tdefault '',  \tpdate\t\t\ttext\t\tnot null\t\tdefault '',  \tvstat\t\t\ttext\t\tnot null\t\tdefault '',  \tvact\t\t\ttext\t\tnot null\t\tdefault ''  ) ";
    /**
     * id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on insert and never reuses a
     * value from a deleted row. Inserts should leave id out and let the database number the rows.
     */
    public static final String SQL_CREATE_CHK_LOG = "create table chk_log (  id        INTEGER         primary key     autoincrement,  vtype     varchar(50)     not null        default '',  vval      varchar(50)     not null        default '',  pdate     varchar(30)     not null        default '',  edate     varchar(30)     not null        default ''); ";
    /**
     * Five names that match chk_log in order, including the generated id.
     */
    public static final String[] CHK_LOG_COLUMNS = new String[]{"id","vtype","vval","pdate","edate"};

    /**
     * The trailing comma inside the braces is legal Java and adds no element, so the array holds
     * exactly three names.
     */
    public static final String[] SETTINGS_COLUMNS = new String[]{"ednotype","vkey","vvalue",};
    /**
     * No key or unique constraint is declared. Nothing in the statement stops two rows from having
     * the same ednotype and vkey, so code that reads a setting must decide which row wins.
     */
    public static final String SQL_CREATE_SETTINGS = " create table settings  (  \tednotype\tvarchar(250)\tnot null\tdefault '',  \tvkey\t\tvarchar(250)\tnot null\tdefault '',  \tvvalue\t\tvarchar(250)\tnot null\tdefault ''  )";


    /**
     * Six names, matching ednos_orders in order.
     */
    public static final String[] EDNOS_ALL_COLUMNS = new String[]{"ocode","fyear","saleman","ednotype","edno","ednotemp"};
    /**
     * edno and ednotemp are INTEGER with default 0, while the four identifying columns are TEXT
     * with default ''. A row inserted with only the text columns starts both counters at 0.
     */
    public static final String SQL_CREATE_EDNOS = " create table ednos_orders  (  \tocode\t\tTEXT\t\tnot null\tdefault '',  \tfyear\t\tTEXT\t\tnot null\tdefault '',  \tsaleman\t\tTEXT\t\tnot null\tdefault '',  \tednotype\tTEXT\t\tnot null\tdefault '',  \tedno\t\tINTEGER\t\tnot null\tdefault 0,  \tednotemp\tINTEGER\t\tnot null\tdefault 0  )";

    /**
     * Twelve names in table order, including long. Long is an ordinary column name in SQLite, so
     * it needs no quoting.
     */
    public static final String[] ATTENDACE_ALL_COLUMNS = new String[]{"urcode","imgname","imgpath","feedback","edate","pdate","lati","long","vact","stat","vtype","vusertype"};
    /**
     * pdate is the only column here that is nullable and defaults to null. Every other column is
     * not null with default '', so only pdate can distinguish "not set" from an empty value.
     */
    public static final String SQL_CREATE_attendance = " create table attendance  (  urcode        TEXT        not null        default '',  imgname       TEXT        not null        default '',  imgpath       TEXT        not null        default '',  feedback      TEXT        not null        default '',  edate         TEXT        not null        default '',  pdate         datetime                    default null,  lati          TEXT        not null        default '',  long          TEXT        not null        default '',  vact          TEXT        not null        default '',  stat          TEXT        not null        default '',   vtype         TEXT        not null        default '',   vusertype     TEXT        not null        default ''   ); ";

    /**
     * Lists 25 of the 26 columns in att. autostopstat is created by the statement but absent here,
     * so it is not returned through this array.
     */
    public static final String[] ATT_ALL_COLUMNS = new String[]{"id","xtype","upid","recid","bid","startptime","startjtime","endptime","endjtime","sremarks","eremarks","location","slat","slng","simg","eimg","elat","elng","puser","vtype","suserip","susersess","euserip","eusersess","autostop"};
    /**
     * Start and end fields come in pairs (startptime/endptime, slat/elat, simg/eimg,
     * suserip/euserip and so on). startptime and endptime are the only nullable columns,
     * defaulting to null, so a row can exist with its end still unset. id is assigned by
     * AUTOINCREMENT.
     */
    public static final String SQL_CREATE_ATT = " CREATE TABLE att (      id            integer          primary key autoincrement not null,      xtype         varchar(20)     NOT NULL DEFAULT '',      upid          bigint(20)      NOT NULL DEFAULT '0',      recid         bigint(20)      NOT NULL DEFAULT '0',      bid           varchar(100)    NOT NULL DEFAULT '',      startptime    datetime                 DEFAULT NULL,      startjtime    varchar(100)    NOT NULL DEFAULT '',      endptime      datetime                 DEFAULT NULL,      endjtime      varchar(100)    NOT NULL DEFAULT '',      sremarks      varchar(100)    NOT NULL DEFAULT '',      eremarks      varchar(100)    NOT NULL DEFAULT '',      location      varchar(50)     NOT NULL DEFAULT '',      slat          varchar(50)     NOT NULL DEFAULT '',      slng          varchar(50)     NOT NULL DEFAULT '',      simg          text            NOT NULL DEFAULT '',      eimg          text            NOT NULL DEFAULT '',      elat          varchar(50)     NOT NULL DEFAULT '',      elng          varchar(50)     NOT NULL DEFAULT '',      puser         varchar(255)    NOT NULL DEFAULT '',      vtype         varchar(10)     NOT NULL DEFAULT '',      suserip       text            NOT NULL DEFAULT '',      susersess     text            NOT NULL DEFAULT '',      euserip       text            NOT NULL DEFAULT '',      eusersess     text            NOT NULL DEFAULT '',       autostop      varchar(20)     NOT NULL DEFAULT '',       autostopstat  varchar(20)     NOT NULL DEFAULT ''   ); ";

    /**
     * Nine names, matching stocka in order.
     */
    public static final String[] STOCK_ALL_COLUMNS = new String[]{"vtype","cic","stadesc1","stalvl1","stalvl2","stalvl3","statp","size","unit"};
    /**
     * statp is REAL with default 0, and every other column is text. "if not exists" lets this run
     * against an existing database.
     */
    public static final String SQL_CREATE_STOCK = " create\ttable if not exists\tstocka(\tvtype\t\t\tTEXT\t    not null\tdefault '',\tcic\t\t\t\tTEXT\t    not null\tdefault '',\tstadesc1\t\tTEXT\t    not null\tdefault '',\tstalvl1 \t\tTEXT\t    not null\tdefault '',\tstalvl2 \t\tTEXT\t    not null\tdefault '',\tstalvl3 \t\tTEXT\t    not null\tdefault '',\tstatp\t\t\tREAL\t    not null\tdefault 0,\tsize    \t\tTEXT\t\tnot null    default '',\tunit       \t\tTEXT\t    not null\tdefault '')";

    /**
     * Twenty-one names, in the same order as the irdoc_order columns.
     */
    public static final String[] IRDOC_ALL_COLUMNS = new String[]{"gldate","edno","ednotemp","ednotype","coacode","citycode","sne","gross","discamt","inet","usercode","glrem","glref","prt","smc","dmc","srmc","edate","posted","vstat","vact"};
    /**
     * gross, discamt and inet are REAL, so totals stored here are floating point values. Rounding
     * applies to sums that are read back.
     */
    public static final String SQL_CREATE_IRDOC = " create  table   irdoc_order  (  gldate\t\tTEXT\t\tnot null\tdefault '',  edno\t\t\tINTEGER     not null\tdefault 0,  ednotemp\t\tINTEGER\t\tnot null\tdefault 0,  ednotype\t\tTEXT\t    not null\tdefault '',  coacode\t\tTEXT\t    not null\tdefault '',  citycode   \tTEXT\t\tnot null\tdefault '',  sne\t\t\tTEXT\t    not null\tdefault '',  gross \t\tREAL        not null\tdefault 0,  discamt\t\tREAL        not null\tdefault 0,  inet\t\t\tREAL\t\tnot null    default 0,  usercode\t\tTEXT\t\tnot null    default '',  glrem\t\t\tTEXT\t\tnot null\tdefault '',  glref\t\t\tTEXT\t\tnot null\tdefault '',  prt\t\t\tTEXT\t\tnot null    default '',  smc\t\t\tTEXT    \tnot null\tdefault '',  dmc\t\t\tTEXT    \tnot null\tdefault '',  srmc\t\t\tTEXT    \tnot null\tdefault '',  edate\t\t\tTEXT\t\tnot null\tdefault '',  posted\t\tTEXT\t\tnot null\tdefault '',  vstat\t\t\tTEXT\t\tnot null\tdefault '',  vact\t\t\tTEXT\t\tnot null\tdefault ''  ) ";

    /**
     * Thirty names, in the same order as the idoc_order columns.
     */
    public static final String[] IDOC_ALL_COLUMNS = new String[]{"gldate","edno","ednotemp","ednotype","smc","coacode","citycode","sne","sno","cic","packk","sp","qty","gross","bon","disc","discamt","stfv","stfix","gsta","gstb","stfixamt","gstaamt","gstbamt","inet","usercode","edate","posted","vstat","vact"};
    /**
     * Shares gldate, edno, ednotemp, ednotype, smc, coacode, citycode, sne, usercode, edate,
     * posted, vstat and vact with irdoc_order, with matching types. It adds per-line columns such
     * as sno, cic, qty and sp. Numeric columns default to 0 and text columns to ''.
     */
    public static final String SQL_CREATE_IDOC = " create\ttable\tidoc_order  (  gldate\t\tTEXT\t\tnot null\tdefault '',  edno\t\t\tINTEGER     not null\tdefault 0,  ednotemp\t\tINTEGER     not null\tdefault 0,  ednotype\t\tTEXT\t\tnot null\tdefault '',  smc\t\t\tTEXT\t\tnot null\tdefault '',  coacode\t\tTEXT\t\tnot null\tdefault '',  citycode   \tTEXT\t\tnot null\tdefault '',  sne\t\t\tTEXT\t\tnot null\tdefault '',  sno\t\t\tINTEGER     not null\tdefault 0,  cic\t\t\tTEXT\t\tnot null\tdefault '',  packk\t\t\tTEXT\t\tnot null\tdefault '',  sp\t\t\tREAL\t\tnot null    default 0,  qty\t\t\tINTEGER     not null\tdefault 0,  gross\t\t\tREAL\t\tnot null    default 0,  bon\t\t\tINTEGER     not null\tdefault 0,  disc\t\t\tREAL        not null\tdefault 0,  discamt\t\tREAL        not null\tdefault 0,  stfv\t\t\tTEXT\t\tnot null    default '',  stfix\t\t\tREAL\t\tnot null    default 0,  gsta\t\t\tREAL\t\tnot null    default 0,  gstb\t\t\tREAL\t\tnot null    default 0,  stfixamt\t\tREAL\t\tnot null    default 0,  gstaamt\t\tREAL\t\tnot null    default 0,  gstbamt\t\tREAL\t\tnot null    default 0,  inet\t\t\tREAL\t\tnot null    default 0,  usercode\t\tTEXT\t\tnot null\tdefault '',  edate\t\t\tTEXT\t\tnot null\tdefault '',  posted\t\tTEXT\t\tnot null\tdefault '',  vstat\t\t\tTEXT\t\tnot null\tdefault '',  vact\t\t\tTEXT\t\tnot null\tdefault ''  ) ";

    /**
     * Five names, matching city in order.
     */
    public static final String[] CITY_COLUMNS = new String[]{"cid","ccode","cname","clvl1","clvl2"};
    /**
     * All five columns are text with default '' and no key, so duplicate cid or ccode values are
     * not rejected.
     */
    public static final String SQL_CREATE_CITY = " create table city  ( \tcid\t\t\ttext\t\tnot null\t\tdefault '', \tccode\t\ttext\t\tnot null\t\tdefault '', \tcname\t\ttext\t\tnot null\t\tdefault '', \tclvl1\t\ttext\t\tnot null\t\tdefault '', \tclvl2\t\ttext\t\tnot null\t\tdefault ''  ) ";

    /**
     * Lists 7 of the 8 columns in stores. bid is created by the statement below but not named
     * here. Both views join stores on b.bid, so that column is still read through them.
     */
    public static final String[] STORES_COLUMNS = new String[]{"id","name","addr","vcity","vct","lat","lng"};
    /**
     * id is text, while cnusers_locations.loc and do_it_locations.loc are bigint. When the views
     * compare b.id = a.loc, SQLite applies numeric affinity to the text side. A store id of '12'
     * therefore matches a loc of 12.
     */
    public static final String SQL_CREATE_STORES = "create table stores (  id        text        not null            default '',  name      text        not null            default '',  addr      text        not null            default '',  vcity     text        not null            default '',  vct       text        not null            default '',  lat       text        not null            default '',  lng       text        not null            default '', bid       text        not null            default '') ";

    /**
     * Twelve names, in the same order as do_it_tasks.
     */
    public static final String[] Do_It_Tasks_Columns = new String[]{"id","bid","title","subtitle","remarks","vstat","priority","puser","pdate","dt","userip","usersess"};
    /**
     * id is bigint with default '0' but is neither a primary key nor autoincrement. The '0'
     * default is stored as the integer 0. Each insert must supply its own id, or the row gets 0,
     * and duplicate ids are accepted.
     */
    public static final String SQL_CREATE_Do_It_Tasks = "create table do_it_tasks ( id         bigint(20)      not null            default '0', bid        varchar(100)    not null            default '', title      varchar(255)    not null            default '', subtitle   varchar(255)    not null            default '', remarks    varchar(255)    not null            default '', vstat      varchar(20)     not null            default '', priority   varchar(20)     not null            default '', puser      varchar(255)    not null            default '', pdate      datetime                            default null, dt         datetime                            default null, userip     varchar(100)    not null            default '', usersess   varchar(100)    not null            default '' ) ";

    /**
     * Eighteen names, matching do_it_locations in order.
     */
    public static final String[] DO_IT_LOCATIONS_COLUMNS = new String[]{"id","bid","tid","ser","loc","loctitle","fromdate","fromtime","todate","totime","allday","vlat","vlng","puser","pdate","dt","userip","usersess"};
    /**
     * fromdate, todate, pdate and dt are nullable and default to null. The time fields are text
     * with default ''. tid and ser have no key, so several rows may share a tid.
     */
    public static final String SQL_CREATE_DO_IT_LOCATIONS = "create table do_it_locations ( id         bigint(20)      not null            default '0', bid        varchar(100)    not null            default '', tid        bigint(20)      not null            default '0', ser        int(11)         not null            default '0', loc        varchar(50)     not null            default '', loctitle   varchar(100)    not null            default '', fromdate   date                                default null, fromtime   varchar(50)     not null            default '', todate     date                                default null, totime     varchar(50)     not null            default '', allday     varchar(1)      not null            default '', vlat       varchar(50)     not null            default '', vlng       varchar(50)     not null            default '', puser      varchar(255)    not null            default '', pdate      datetime                            default null, dt         datetime                            default null, userip     varchar(100)    not null            default '', usersess   varchar(100)    not null            default '' ) ";

    /**
     * Twelve names, matching do_it_products in order.
     */
    public static final String[] DO_IT_PRODUCTS_COLUMNS = new String[]{"id","bid","tid","ser","cic","repetition","vinout","puser","pdate","dt","userip","usersess"};
    /**
     * Has the same tid/ser layout as do_it_locations and do_it_roles. id again has no key and
     * defaults to 0.
     */
    public static final String SQL_CREATE_DO_IT_PRODUCTS = "create table do_it_products ( id         bigint(20)      not null            default '0', bid        varchar(100)    not null            default '', tid        bigint(20)      not null            default '0', ser        int(11)         not null            default '0', cic        varchar(50)     not null            default '', repetition varchar(1)      not null            default '', vinout     varchar(10)     not null            default '', puser      varchar(255)    not null            default '', pdate      datetime                            default null, dt         datetime                            default null, userip     varchar(100)    not null            default '', usersess   varchar(100)    not null            default '' ) ";

    /**
     * Eleven names, matching do_it_roles in order.
     */
    public static final String[] DO_IT_ROLES_COLUMNS = new String[]{"id","bid","tid","ser","userid","vrole","puser","pdate","dt","userip","usersess"};
    /**
     * userid is bigint with default 0, so a row inserted without it refers to user 0.
     */
    public static final String SQL_CREATE_DO_IT_ROLES = "create table do_it_roles ( id         bigint(20)      not null            default '0', bid        varchar(100)    not null            default '', tid        bigint(20)      not null            default '0', ser        int(11)         not null            default '0', userid     bigint(20)      not null            default '0', vrole      varchar(1)      not null            default '', puser      varchar(255)    not null            default '', pdate      datetime                            default null, dt         datetime                            default null, userip     varchar(100)    not null            default '', usersess   varchar(100)    not null            default ''  ) ";

    /**
     * Twelve names, matching prod in order.
     */
    public static final String[] PROD_COLUMNS = new String[]{"id","bid","vcode","vpack","vprice","vcarton","vtype","pdate","dt","puser","userip","usersess"};
    /**
     * vprice is decimal(25,8), which SQLite stores with numeric affinity, not as an exact decimal.
     * dt is text here, although most other tables declare dt as datetime. prod_view splits vcode
     * into prefixes, so the layout of vcode values decides which product_heads rows it finds.
     */
    public static final String SQL_CREATE_PROD = "create table prod ( id         bigint(20)      not null            default '0', bid        varchar(100)    not null            default '', vcode      varchar(20)     not null            default '', vpack      varchar(50)     not null            default '',vprice     decimal(25,8)   not null            default '0',vcarton    varchar(10)     not null            default '',vtype      varchar(1)      not null            default '',pdate      datetime                            default null,dt         varchar(100)    not null            default '',puser      varchar(100)    not null            default '',userip     varchar(50)     not null            default '',usersess   varchar(100)    not null            default '');";

    /**
     * Eleven names, matching product_heads in order.
     */
    public static final String[] PRODUCT_HEADS_COLUMNS = new String[]{"id","bid","guid","cic","title","unit","pdate","jdate","puser","userip","usersess"};
    /**
     * Rows here are looked up by prod_view through bid plus cic. cic is compared either with a
     * prefix of a prod vcode or with the whole vcode.
     */
    public static final String SQL_CREATE_PRODUCT_HEADS = "create table product_heads (  id            int             not null            default '0', bid            varchar(100)    not null            default '', guid           varchar(100)    not null            default '', cic            varchar(50)     not null            default '', title          varchar(100)    not null            default '', unit           varchar(50)     not null            default '', pdate          datetime                            default null, jdate          datetime                            default null, puser          varchar(100)    not null            default '', userip         varchar(50)     not null            default '', usersess       varchar(50)     not null            default '' );";

/**
 * Each prod row is joined to product_heads five times. Four joins use the first 4, 7, 10 and 13
 * characters of the trimmed vcode, and the last uses the whole vcode untrimmed. For vcode
 * ABCD123456789XY, the joins look for cic ABCD, ABCD123, ABCD123456, ABCD123456789 and
 * ABCD123456789XY. If the last match has title 500 and unit ml, size becomes "500 ml". With no
 * match, size is a single space and the other titles are ''. A left join keeps prod rows with no
 * match, but duplicate cic values for one bid repeat the row.
 */
public static final String SQL_CREATE_PROD_VIEW = " CREATE VIEW `prod_view`  AS  select  a.vtype AS vtype,a.bid AS bid,a.id AS id,a.vcode AS vcode,coalesce(b.title,'') AS category,  coalesce(c.title,'') AS brand,coalesce(d.title,'') AS product,  coalesce(e.title,'') AS variant,(coalesce(f.title,'') || ' ' || coalesce(f.unit,'')) AS size,a.vpack AS vpack,a.vprice AS vprice,a.vcarton AS vcarton,  a.puser AS puser  from prod a  left join product_heads b on b.bid = a.bid and b.cic = substr(ltrim(rtrim(a.vcode)),1,4)  left join product_heads c on c.bid = a.bid and c.cic = substr(ltrim(rtrim(a.vcode)),1,7)  left join product_heads d on d.bid = a.bid and d.cic = substr(ltrim(rtrim(a.vcode)),1,10)  left join product_heads e on e.bid = a.bid and e.cic = substr(ltrim(rtrim(a.vcode)),1,13)  left join product_heads f on f.bid = a.bid and f.cic = a.vcode ";

    /**
     * Twenty-four names, matching do_it_transactions in order.
     */
    public static final String[] DO_IT_TRANSACTIONS_COLUMNS = new String[]{"id","xid","bid","tid","gid","vinout","loc","loc_code","cic","cic_code","refprice","price","qty","uid","vlat","vlng","currency","puser","pdate","dt","userip","usersess","vdone","vupload"};
    /**
     * id is generated by AUTOINCREMENT, and xid, tid and gid are separate bigint columns with
     * default 0. vdone and vupload are one-character text with default '0'. A new row therefore
     * starts with the text '0' in both until code writes another value.
     */
    public static final String SQL_CREATE_DO_IT_TRANSACTIONS = "create table do_it_transactions ( id         INTEGER          primary key autoincrement not null, xid        bigint(20)          not null            default '0', bid        varchar(100)        not null            default '', tid        bigint(20)          not null            default '0', gid        bigint(20)          not null            default '0', vinout     varchar(10)         not null            default '', loc        bigint(20)          not null            default '0', loc_code   bigint(20)          not null            default '0', cic        bigint(20)          not null            default '0', cic_code   varchar(50)         not null            default '', refprice   decimal(25,8)       not null            default '0', price      decimal(25,8)       not null            default '0', qty        decimal(25,8)       not null            default '0', uid        bigint(20)          not null            default '0', vlat       varchar(50)         not null            default '', vlng       varchar(50)         not null            default '', currency   varchar(50)         not null            default '', puser      varchar(255)        not null            default '', pdate      datetime                                default null, dt         datetime                                default null, userip     varchar(100)        not null            default '', usersess   varchar(100)        not null            default '', vdone      varchar(1)          not null            default '0', vupload    varchar(1)          not null            default '0'); ";

    /**
     * Lists 12 of the 13 columns in currencies. erate is created by the statement below but not
     * named here, so it is not returned through this array.
     */
    public static final String[] CURRENCIES_COLUMNS = new String[]{"id","bid","vcode","vname","lang","countrycode","vflag","pdate","dt","puser","userip","usersess"};
    /**
     * Built from concatenated lines with embedded newlines and tabs, which SQLite treats as
     * whitespace. id is assigned by AUTOINCREMENT. erate is decimal(25,8) with default '0', which
     * numeric affinity stores as the number 0.
     */
    public static final String SQL_CREATE_CURRENCIES = "create table currencies (\n" +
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
            ");";

    /**
     * Twelve names, matching cnusers_locations in order.
     */
    public static final String[] CNUSERS_LOCATIONS_COLUMNS = new String[]{"id","bid","uid","ucode","vtype","sno","loc","puser","pdate","dt","userip","usersess"};
    /**
     * id is assigned by AUTOINCREMENT. sno and loc are integers with default 0. loc is the value
     * that cnusers_locations_view matches against stores.id.
     */
    public static final String SQL_CREATE_CNUSERS_LOCATIONS = "create table cnusers_locations (  id            INTEGER         primary key     autoincrement,  bid           varchar(100)    not null        default '',  uid           bigint(20)      not null        default 0,  ucode         varchar(255)    not null        default '',  vtype         varchar(10)     not null        default '', sno           int             not null        default 0, loc           bigint(20)      not null        default 0, puser         varchar(255)    not null        default '', pdate         datetime                        default null, dt            datetime                        default null, userip        varchar(100)    not null        default '', usersess      varchar(100)    not null        default ''); ";


/**
 * Returns every cnusers_locations row, with the store name added where a stores row has the same
 * bid and an id equal to loc. Without such a store, name is null, because it is not wrapped in
 * coalesce as prod_view's titles are. sno, puser and the audit columns are not selected.
 */
public static final String SQL_CREATE_CNUSERS_LOCATIONS_VIEW = "create view cnusers_locations_view\n" +
        "as\n" +
        "select a.id,a.bid,a.uid,a.ucode,a.vtype,a.loc,b.name\n" +
        "\n" +
        "\n" +
        "\tfrom cnusers_locations a \n" +
        "    \n" +
        "    \tleft join stores b on b.bid = a.bid and b.id = a.loc\n" ;

/**
 * Eighteen names, but in a different order from the table: vothers comes after puser here and
 * after vdesc in the create statement. Code that maps values by position must follow the order of
 * the list it actually queried with.
 */
public static final String[] explore_it_transactions_columns=new String[]{"id","bid","rating","vstat","vcat","vloc","vtitle","vbrand","vremarks","vdesc","vlat","vlng","puser","vothers","pdate","dt","userip","usersess"};
/**
 * id is assigned by AUTOINCREMENT. pdate and dt are varchar(30) here rather than datetime, so
 * dates are stored and compared as text.
 */
public static final String SQL_CREATE_explore_it_transactions = "create table explore_it_transactions ( id          INTEGER         primary key     autoincrement, bid         varchar(100)    not null        default '', rating      varchar(100)    not null        default '', vstat       varchar(10)     not null        default '', vcat        varchar(20)     not null        default '', vloc        varchar(50)     not null        default '', vtitle      varchar(255)    not null        default '', vbrand      varchar(255)    not null        default '', vremarks    varchar(255)    not null        default '', vdesc       varchar(1000)   not null        default '', vothers     varchar(1000)   not null        default '', vlat        varchar(100)    not null        default '', vlng        varchar(100)    not null        default '', puser       varchar(20)     not null        default '', pdate       varchar(30)     not null        default '', dt          varchar(30)     not null        default '', userip      varchar(100)    not null        default '', usersess    varchar(100)    not null        default '');";


/**
 * Nineteen names, matching explore_it_transactions_att in order.
 */
public static final String[] explore_it_transactions_att_columns = new String[]{"id","bid","xid","vtitle","vdesc","vfile","vdate_added","vdate_taken","vis_private","vorien","vdisplay_name","vlat","vlng","vtype","puser","pdate","dt","userip","usersess"};
/**
 * xid is a bigint with default 0. A row added without xid holds 0 there.
 */
public static final String SQL_CREATE_explore_it_transactions_att = "create table explore_it_transactions_att ( id          INTEGER          primary key     autoincrement, bid         varchar(100)    not null        default '', xid         bigint          not null        default 0, vtitle      varchar(255)    not null        default '', vdesc       varchar(1000)   not null        default '', vfile       varchar(1000)   not null        default '', vdate_added varchar(30)     not null        default '', vdate_taken varchar(30)     not null        default '', vis_private varchar(10)     not null        default '', vorien      varchar(10)     not null        default '', vdisplay_name varchar(255)  not null        default '', vlat        varchar(50)     not null        default '', vlng        varchar(50)     not null        default '', vtype       varchar(20)     not null        default '', puser       varchar(20)     not null        default '', pdate       varchar(30)     not null        default '', dt          varchar(30)     not null        default '', userip      varchar(100)    not null        default '', usersess    varchar(100)    not null        default '' );";

/**
 * Ten names, matching explore_it_mark_location in order.
 */
public static final String[] explore_it_mark_location_columns = new String[]{"id","bid","xid","vtitle","vdesc","vdate","vstat","vlat","vlng","vuser"};
/**
 * vuser is a bigint with default 0, whereas the other explore tables keep the user in the text
 * column puser.
 */
public static final String SQL_CREATE_explore_it_mark_location = "create table explore_it_mark_location ( id         INTEGER         primary key         autoincrement, bid        varchar(100)    not null            default '', xid        bigint          not null            default 0, vtitle     varchar(255)    not null            default '', vdesc      varchar(1000)   not null            default '', vdate      varchar(30)     not null            default '', vstat      varchar(10)     not null            default '', vlat       varchar(100)    not null            default '', vlng       varchar(100)    not null            default '', vuser      bigint          not null            default 0 ); ";

/**
 * Seventeen names with the same vothers position as explore_it_transactions_columns. rating is
 * created by the statement below but not listed, so it is not returned through this array.
 */
public static final String[] explore_it_transactions_temp_columns=new String[]{"id","bid","vstat","vcat","vloc","vtitle","vbrand","vremarks","vdesc","vlat","vlng","puser","vothers","pdate","dt","userip","usersess"};
/**
 * Same columns as explore_it_transactions, except that id is a plain INTEGER with default 0 rather
 * than an autoincrement key. An id written here is kept as given and is not generated.
 */
public static final String SQL_CREATE_explore_it_transactions_temp = "create table explore_it_transactions_temp ( id          INTEGER         not null        default 0, bid         varchar(100)    not null        default '', rating      varchar(100)    not null        default '', vstat       varchar(10)     not null        default '', vcat        varchar(20)     not null        default '', vloc        varchar(50)     not null        default '', vtitle      varchar(255)    not null        default '', vbrand      varchar(255)    not null        default '', vremarks    varchar(255)    not null        default '', vdesc       varchar(1000)   not null        default '', vothers     varchar(1000)   not null        default '', vlat        varchar(100)    not null        default '', vlng        varchar(100)    not null        default '', puser       varchar(20)     not null        default '', pdate       varchar(30)     not null        default '', dt          varchar(30)     not null        default '', userip      varchar(100)    not null        default '', usersess    varchar(100)    not null        default '');";

/**
 * Seven names, matching appmenu in order.
 */
public static final String[] APPMENU_COLUMNS = new String[]{"usern","trteeb","onefield","imgname","moduleid","mswt","mchk"};
/**
 * mswt is a single character, and the other fields are text with default ''. No key is declared,
 * so repeated rows are accepted.
 */
public static final String SQL_CREATE_APPMENU = "create table appmenu (  usern     varchar(20)     not null        default '',  trteeb    varchar(20)     not null        default '',  onefield  varchar(500)    not null        default '',  imgname   varchar(500)    not null        default '',  moduleid  varchar(500)    not null        default '',  mswt      varchar(1)      not null        default '',  mchk      varchar(20)     not null        default '' );";


/**
 * Twenty names, matching do_it_transactions_att in order.
 */
public static final String[] do_it_transactions_att_columns = new String[]{"id","bid","tid","xid","vtitle","vdesc","vfile","vdate_added","vdate_taken","vis_private","vorien","vdisplay_name","vlat","vlng","vtype","puser","pdate","dt","userip","usersess"};
/**
 * Matches explore_it_transactions_att column for column, with an extra tid between bid and xid. id
 * is assigned by AUTOINCREMENT.
 */
public static final String SQL_CREATE_do_it_transactions_att= "create table do_it_transactions_att ( id          INTEGER          primary key     autoincrement, bid         varchar(100)    not null        default '', tid         bigint          not null        default 0, xid         bigint          not null        default 0, vtitle      varchar(255)    not null        default '', vdesc       varchar(1000)   not null        default '', vfile       varchar(1000)   not null        default '', vdate_added varchar(30)     not null        default '', vdate_taken varchar(30)     not null        default '', vis_private varchar(10)     not null        default '', vorien      varchar(10)     not null        default '', vdisplay_name varchar(255)  not null        default '', vlat        varchar(50)     not null        default '', vlng        varchar(50)     not null        default '', vtype       varchar(20)     not null        default '', puser       varchar(20)     not null        default '', pdate       varchar(30)     not null        default '', dt          varchar(30)     not null        default '', userip      varchar(100)    not null        default '', usersess    varchar(100)    not null        default '' );";

/**
 * Ten names, matching do_it_transactions_group in order.
 */
public static final String[] do_it_transactions_group_columns = new String[]{"id","tid","vremarks","vlat","vlng","puser","pdate","dt","userip","usersess"};
/**
 * id is a bigint with default 0 and no key, so the inserting code supplies it. vremarks allows up
 * to 5000 characters, the longest text column declared here, though SQLite does not enforce
 * declared lengths.
 */
public static final String SQL_CREATE_do_it_transactions_group= "create table do_it_transactions_group (  id            bigint          not null        default 0,  tid           bigint          not null        default 0,  vremarks      varchar(5000)   not null        default '',  vlat          varchar(50)     not null        default '',  vlng          varchar(50)     not null        default '',  puser         varchar(20)     not null        default '',  pdate         varchar(30)     not null        default '',  dt            varchar(30)     not null        default '',  userip        varchar(100)    not null        default '',  usersess      varchar(100)    not null        default '' );";



/**
 * Returns every do_it_locations row, with the matching store's name, lat and lng added as
 * storetitle, storelat and storelng. The match uses the same bid and id = loc rule as
 * cnusers_locations_view. Where no store matches, those three columns are null, while the
 * location's own vlat and vlng are still returned.
 */
public static final String SQL_CREATE_LOCATION_DO_IT_VIEW = "create view do_it_locations_view\n" +
        "as\n" +
        "select a.id,a.bid,a.tid,a.loc,a.loctitle,a.vlat,a.vlng,b.name as storetitle,b.lat as storelat,b.lng as storelng\n" +
        "\n" +
        "\n" +
        "\tfrom do_it_locations a \n" +
        "    \n" +
        "    \tleft join stores b on b.bid = a.bid and b.id = a.loc\n" ;

}
