/*
 * Stores SDK data as text files on external storage. A login string and an encrypted list of game
 * entries go in a gmSDKLogin folder under the storage root. A device id string goes either in the
 * public Documents folder or in the app's own external Documents folder. Each writer replaces its
 * file through PrintWriter.println, and each reader joins all lines with nothing between them, so
 * the trailing newline is dropped. Errors are printed and swallowed, and readers then return an
 * empty string. The game list is read, merged and rewritten on a background thread.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.util.EncryptUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description: 盒子sd卡存储管理
 */
object GMSDCardUtils {

    /**
     * Folder name under the external storage root, shared by the login info file and the game info
     * file.
     */
    private const val GMSDK = "gmSDKLogin"
    private const val GMSDK_LOGININFO_FILE = "box_info.txt"
    private const val GMSDK_GAMEINFO_FILE = "box_game_info.txt"
    private const val DEVICE_ID_FILE_NAME = "gmSDK.txt"

    /**
     * The same key must go to both the decrypt and the encrypt call, since saveGameInfoToLocal
     * reads the file back and rewrites it.
     */
    private const val gameInfoSecretKey = "shwl2022"
    /**
     * JSON field names of each game entry; getGameInfoJsonObject writes them and the duplicate
     * check in saveGameInfoToLocal reads them, so both must match.
     */
    private const val gameIdKey = "gameId"
    private const val pkgNameKey = "packageName"

    /**
     * 保存用户登录信息到sd卡
     */
    fun saveLoginInfoToLocal(info: String) {
        try {
            val file = File(
                Environment.getExternalStorageDirectory().absoluteFile.toString() + File.separator + GMSDK
            )
            //创建文件目录
            if (!file.exists()) {
                // mkdir creates only the last folder and its result is ignored, so a failure
                // surfaces when PrintWriter opens the file, and the catch swallows it.
                file.mkdir()
            }
            //创建文件
            val fileName = file.absolutePath + File.separator + GMSDK_LOGININFO_FILE
            val gmFile = File(fileName)
            // PrintWriter truncates an existing file, so each call replaces the stored login info
            // rather than appending to it.
            val printWriter = PrintWriter(gmFile)
            //将数据写到文件
            printWriter.println(info)
            printWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 从sd卡获取用户登录信息
     */
    fun getLoginInfoFromLocal(): String {
        var loginInfo = ""
        try {
            /*
             * 读取磁盘数据   File.separator 文件路径
             */
            val file = File(
                Environment.getExternalStorageDirectory().absoluteFile.toString()
                        + File.separator + GMSDK + File.separator,
                GMSDK_LOGININFO_FILE
            )
            // A missing file gives an empty string, the same value returned on any read error, so
            // callers cannot tell the two cases apart.
            if (!file.exists()) {
                return ""
            }
            val mBufferedReader = BufferedReader(InputStreamReader(FileInputStream(file)))
            var line: String?
            while (true) {
                // readLine strips line terminators and the lines are joined with nothing between
                // them; for example, stored "a\nb\n" reads back as "ab".
                line = mBufferedReader.readLine()
                if (line != null) {
                    loginInfo += line
                } else {
                    break
                }
            }
            mBufferedReader.close()
            return loginInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 保存游戏安装信息到sd卡
     */
    fun saveGameInfoToLocal() {
        // Runs on a new thread, so the method returns before the file is written, and the only
        // sign of the outcome is the log lines.
        Thread {
            try {
                val file = File(
                    Environment.getExternalStorageDirectory().absoluteFile.toString() + File.separator + GMSDK
                )
                //创建文件目录
                if (!file.exists()) {
                    file.mkdir()
                }
                //创建文件
                val fileName = file.absolutePath + File.separator + GMSDK_GAMEINFO_FILE
                val gmFile = File(fileName)
                // Starts empty and either receives only the current game or is replaced by the
                // decrypted list from the file.
                var gameInfos = JSONArray()
                //文件存在时
                if (gmFile.exists()) {
                    var gameInfo = ""
                    val mBufferedReader = BufferedReader(InputStreamReader(FileInputStream(gmFile)))
                    var line: String?
                    while (true) {
                        line = mBufferedReader.readLine()
                        if (line != null) {
                            gameInfo += line
                        } else {
                            break
                        }
                    }
                    mBufferedReader.close()
                    //游戏信息为空时
                    if (TextUtils.isEmpty(gameInfo)) {
                        gameInfos.put(getGameInfoJsonObject())
                    } else {
                        //解密
                        val decryptGameInfo =
                            EncryptUtils.decrypt(gameInfoSecretKey, gameInfo)
                        // The decrypted text must be a JSON array; otherwise the JSONArray
                        // constructor throws, and the catch logs an error without rewriting the
                        // file.
                        gameInfos = JSONArray(decryptGameInfo)
                        val pkgName = HttpConstant.SDK_PACK_NAME
                        val gameId = HttpConstant.SDK_GAME_ID
                        val length = gameInfos.length()
                        repeat(length) { index ->
                            val gameObject = gameInfos[index]
                            // Entries that are not JSON objects are skipped by the safe cast.
                            val jsonObj = gameObject as? JSONObject
                            if (jsonObj != null) {
                                // An entry counts as the current game only when both package name
                                // and game id match. JSONObject get throws when a key is missing,
                                // which ends the whole save in the catch block.
                                if (pkgName == jsonObj[pkgNameKey] && gameId == jsonObj[gameIdKey]) {
                                    Log.d(SDKConstant.SDK_TAG, "current gameInfo exist")
                                    // Leaves the thread lambda without writing, so a game already
                                    // recorded is not added twice; for example, a list of two
                                    // entries stays at two.
                                    return@Thread
                                }
                            }
                        }
                        // Appending keeps the earlier games, so the file grows by one entry for
                        // each distinct package name and game id pair.
                        gameInfos.put(getGameInfoJsonObject())
                    }
                } else {
                    gameInfos.put(getGameInfoJsonObject())
                }
                //加密
                val encryptGameInfo =
                    EncryptUtils.encrypt(gameInfoSecretKey, gameInfos.toString())
                val printWriter = PrintWriter(gmFile)
                printWriter.println(encryptGameInfo)
                printWriter.close()
                Log.d(SDKConstant.SDK_TAG, "save gameInfo success")
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(SDKConstant.SDK_TAG, "save gameInfo error")
            }
        }.start()
    }

    /**
     * 从sd卡获取游戏安装信息
     */
    fun getGameInfoFromLocal(): String {
        var gmToolInfo = ""
        try {
            // Returns the file content as stored, which is the encrypted text written by
            // saveGameInfoToLocal and not decrypted JSON. It is empty when the file is missing or
            // on error.
            val file = File(
                Environment.getExternalStorageDirectory().absoluteFile.toString()
                        + File.separator + GMSDK + File.separator,
                GMSDK_GAMEINFO_FILE
            )
            if (!file.exists()) {
                return ""
            }
            val mBufferedReader = BufferedReader(InputStreamReader(FileInputStream(file)))
            var line: String?
            while (true) {
                line = mBufferedReader.readLine()
                if (line != null) {
                    gmToolInfo += line
                } else {
                    break
                }
            }
            mBufferedReader.close()
            return gmToolInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 生成当前游戏信息并转成json数据
     */
    private fun getGameInfoJsonObject(): JSONObject {
        // Builds the entry that saveGameInfoToLocal compares and appends, from the current SDK
        // package name and game id.
        val jsonObject = JSONObject()
        jsonObject.put(pkgNameKey, HttpConstant.SDK_PACK_NAME)
        jsonObject.put(gameIdKey, HttpConstant.SDK_GAME_ID)
        return jsonObject
    }

    /**
     * 保存设备信息
     */
    fun saveDeviceIdToLocal(ids: String) {
        try {
            // Uses the shared public Documents folder, so this value is read back by the
            // no-argument getDeviceIdFromLocal and not by the context overload.
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                , DEVICE_ID_FILE_NAME
            )
            //创建文件
            if (!file.exists()) {
                // createNewFile does not create the Documents folder; if that folder is absent, it
                // throws and the catch swallows the error.
                file.createNewFile()
            }
            val printWriter = PrintWriter(file)
            //将数据写到文件
            printWriter.println(ids)
            printWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存设备信息
     */
    fun saveDeviceIdToLocal(ids: String, context: Context) {
        try {
            // App-specific external Documents folder; the value written here is read by
            // getDeviceIdFromLocal(context).
            val file = File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                , DEVICE_ID_FILE_NAME
            )
            //创建文件
            if (!file.exists()) {
                file.createNewFile()
            }
            val printWriter = PrintWriter(file)
            //将数据写到文件
            printWriter.println(ids)
            printWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取设备信息
     */
    fun getDeviceIdFromLocal(): String? {
        // Never returns null despite the nullable type: the result is the joined file content or
        // an empty string.
        var loginInfo = ""
        try {
            /*
             * 读取磁盘数据   File.separator 文件路径
             */
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                , DEVICE_ID_FILE_NAME
            )
            if (!file.exists()) {
                return ""
            }
            val mBufferedReader = BufferedReader(InputStreamReader(FileInputStream(file)))
            var line: String?
            while (true) {
                line = mBufferedReader.readLine()
                if (line != null) {
                    loginInfo += line
                } else {
                    break
                }
            }
            mBufferedReader.close()
            return loginInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取设备信息
     */
    fun getDeviceIdFromLocal(context: Context): String? {
        var loginInfo = ""
        try {
            /*
             * 读取磁盘数据   File.separator 文件路径
             */
            val file = File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                , DEVICE_ID_FILE_NAME
            )
            if (!file.exists()) {
                return ""
            }
            val mBufferedReader = BufferedReader(InputStreamReader(FileInputStream(file)))
            var line: String?
            while (true) {
                line = mBufferedReader.readLine()
                if (line != null) {
                    loginInfo += line
                } else {
                    break
                }
            }
            mBufferedReader.close()
            return loginInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


}
