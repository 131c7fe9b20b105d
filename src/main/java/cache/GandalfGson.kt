package cache

import com.google.gson.Gson

/** The Gson that reads Gandalf CMS pages (components by typeCode), made by [ComponentGsonFactory.createGson]. */
class GandalfGson(val gson: Gson)
