/*
 * Builds a lookup of stage records from a table of string rows, and holds six static groups of
 * eight-integer rows. Creating an instance first fills the instance table through its field
 * initializer. The constructor then calls the loader, which parses each row into a Battle and
 * files it in the public map under a string key. After that the constructor drops the table and
 * logs how many entries the map holds. The static groups do not depend on the map or on any
 * instance, and forcesByGroup bundles them so callers can pick a group by index. Callers read
 * stages after construction and never see the raw rows.
 */
package com.ixlenor.data;

import android.util.Log;

import com.ixlenor.model.Battle;

import java.util.HashMap;

/**
 * Every instance carries its own copy of the row table and rebuilds the whole map, so constructing
 * a second registry parses every row again. The six static groups exist once and are shared by all
 * instances.
 */
public final class StageRegistry {
    /**
     * Every row must have exactly 20 columns in this order: stage number, chapter, scene,
     * unitType1 to unitType8, title, objective, mapWidth, story, storyEnglish, waveSize,
     * waveInterval, goalType, goalValue. The numeric columns are parsed with Integer.parseInt. A
     * blank, spaced or non-numeric value there throws NumberFormatException, and a short row
     * throws ArrayIndexOutOfBoundsException, so either one aborts the constructor. Long English
     * texts are split with "+" across lines. That concatenation happens at compile time, and each
     * piece still counts as one column.
     */
    private String[][] stageRows = {
        {
            "2", "0", "0", "1", "2", "4", "-1", "-1", "-1", "-1", "0", "\u6c47\u5408", 
            "\u795e\u6d3e\u9063\u4e86\u65b0\u7684\u52c7\u58eb\uff01\u4e3a\u4e86\u795e\u7684\u8363\u8000\uff01\u5fc5\u80dc\uff01", "1280", 
            "\u4e45\u8fdd\u7684\u80dc\u5229\u9f13\u821e\u7740\u6218\u58eb\u7684\u4fe1\u5fc3\uff0c\u5373\u65f6\u963b\u6320\u5728\u5b83\u9762\u524d\u7684\u662f\u6076\u9b54\u7684\u4ec6\u4ece\uff0c\u4ed6\u4eec\u4e5f\u4e0d\u4f1a\u653e\u6162\u7684\u811a\u6b65\uff01", "Rediscovering the glories of victory, the Warriors gain strength from engaging and defeating stronge" +
"r enemies!", 
            "3", "16", "0", "9"
        }, 
        {
            "4", "0", "0", "1", "2", "4", "8", "-1", "-1", "-1", "0", "Ally'\u4e4b\u95e8", 
            "\u5404\u4f4d\u52c7\u6562\u7684\u6218\u58eb\uff0c\u8ba9\u6211\u4eec\u52aa\u529b\u4e00\u6218\uff0c\u8ba9\u4e16\u4eba\u548c\u6076\u9b54\u77e5\u9053\uff0c\u6211\u4eec\u6c38\u4e0d\u5c48\u670d\uff01", "1024", 
            "\u968f\u7740Ally'\u5173\u53e3\u7684\u653b\u9677\uff0c\u6574\u4e2a\u5927\u9646\u4e0a\u5f00\u59cb\u4f20\u9012\u7740\u80dc\u5229\u7684\u6d88\u606f\u3002\u82f1\u52c7\u7684\u6218\u58eb\u4eec\u5f00\u59cb\u5411Ally'\u5173\u53e3\u96c6\u7ed3\uff0c\u540c\u65f6\u5996\u602a\u7684\u90e8\u961f\u4e5f\u6251\u4e86\u8fc7\u6765", "The whole continent spread the victorious news of the defeat of Ally Pass. Troops regrouped waiting f" +
"or another wave of enemies.", 
            "3", "14", "0", "15"
        }, 
        {
            "6", "0", "0", "1", "2", "4", "8", "1", "-1", "-1", "0", "\u51b3\u6218\u98ce\u4e4b\u539f", 
            "\u5229\u7528\u9a91\u5175\u5feb\u901f\u7684\u6253\u4e71\u5996\u602a\u7684\u8282\u594f\uff0c\u7a81\u7834\u4ed6\u4eec\u7684\u9632\u7ebf", "1280", 
            "\u4e00\u9635\u98ce\u5439\u62c2\u8fc7\u98ce\u4e4b\u539f\uff0c\u66ae\u5149\u9a91\u58eb\u56e2\u5b89\u9759\u7684\u5728\u7ad9\u5728\u8349\u5730\u4e0a\uff0c\u51dd\u671b\u7740\u8fdc\u65b9\u6df7\u4e71\u4e00\u56e2\u7684\u654c\u4eba\u3002", "As a gust of wind blew, the 'Troops in Twilight' stood, gazing upon their deranged enemies.", 
            "4", "22", "0", "20"
        }, 
        {
            "8", "0", "0", "1", "4", "8", "5", "1", "-1", "-1", "0", "\u7a81\u88adVivian\u57ce", 
            "\u4eca\u665a\u8981\u5728\u6076\u9b54\u7684\u57ce\u5821\u91cc\u4f11\u606f\uff0c\u5f00\u59cb\u51b2\u950b\uff01", "1280", 
            "\u6076\u9b54\u7684\u57ce\u5821\u6b63\u5728\u636e\u70b9\u4e0a\u9759\u9759\u7684\u7ad6\u7acb\u7740\uff0c\u66ae\u5149\u9a91\u58eb\u4eec\u4e25\u9635\u4ee5\u5f85\u7b49\u5f85\u4e00\u58f0\u4ee4\u4e0b\u653b\u9677\u8fd9\u4e2a\u57ce\u5821", 
            "Place the demon-infested castle on your main strategy point, and your troops are ready to fight.", 
            "3", "18",     "4", "25"
        }, 
        {
            "10", "0", "0", "1", "4", "5", "1", "2", "13", "-1", "0", "\u65a9\u9996", 
            "\u8fd9\u6b21\u8981\u5c06\u5996\u602a\u7684\u9996\u9886\u5f7b\u5e95\u6d88\u706d", "1280", 
            "\u5996\u602a\u5934\u9886\u518d\u5c1d\u5931\u8d25\u7684\u82e6\u679c\uff0c\u66ae\u5149\u9a91\u58eb\u56e2\u4e58\u80dc\u8ffd\u51fb\uff0c\u8fd9\u6b21\u8981\u6d88\u706d\u8fd9\u4e2a\u9996\u9886\uff01", "Enemies are mostly defeated, 'Troops in Twilight' continue on to conquer the boss.", 
            "4", "15",     "2", "120"
        }, 
        {
            "11", "0", "0", "1", "2", "5", "4", "1", "-1", "-1", "0", "\u5947\u88ad", 
            "\u5728\u5996\u602a\u5fc3\u60ca\u80c6\u98a4\u65f6\uff0c\u8fc5\u901f\u62a2\u5360\u4f18\u52bf\u5730\u5f62\uff01", "1440", 
            "\u6d88\u706dBOSS\u7684\u52c7\u58eb\u4eec\u5c31\u50cf\u5feb\u4e50\u7684\u8fdb\u884c\u66f2\uff0c\u521a\u5f00\u59cb\u662f\u5f88\u5fae\u5f31\u7684\uff0c\u7136\u540e\u6e10\u6e10\u7684\u53d8\u5927\u58f0\uff0c\u52aa\u529b\u7684\u5411\u524d\u8fdb\u7740\uff01", "They cheered for victory, but there was still a long way to go.....", 
            "3", "12",     "3", "900"
        }, 
        {
            "12", "0", "0", "1", "8", "5", "4", "1", "-1", "-1", "0", "\u57cb\u4f0f", 
            "\u6d88\u706d\u6240\u6709\u654c\u4eba\uff01", "1280", 
            "\u5360\u636e\u4e86\u6709\u5229\u5730\u52bf\u7684\u9a91\u58eb\u56e2\uff0c\u4e0e\u5996\u602a\u4eec\u5c55\u5f00\u5927\u6218\uff01", "The troops occupy strategic terrain. Here comes the fight!", 
            "3", "16",     "0", "24"
        }, 
        {
            "20", "2", "1", "1", "13", "14", "12", "7", "-1", "-1", "0", "\u79d8\u5bc6\u884c\u52a8 A", 
            "\u79d8\u5bc6\u90e8\u961f\u5f00\u59cb\u884c\u52a8", "2048", 
            "\u4ea4\u901a\u7ebf\u540e\u662f\u5996\u602a\u7684\u5927\u672c\u8425\uff0c\u9762\u5bf9\u9632\u5b88\u4e25\u5bc6\u7684\u5927\u672c\u8425\u3002\u8054\u519b\u5f00\u59cb\u4e86\u8bf1\u654c\u8ba1\u5212\uff01", "After breaking through the enemy lines, the allies plan to lure enemies out from their base.", 
            "4", "12",     "0", "40"
        }, 
        {
            "13", "0", "0", "1", "4", "5", "1", "3", "-1", "-1", "0", "\u4ea4\u901a\u7ebf", 
            "\u6d88\u706d\u6240\u6709\u654c\u4eba\uff01", "1280", 
            "\u901a\u8fc7\u57cb\u4f0f\u548c\u7a81\u88ad\u66ae\u5149\u9a91\u58eb\u56e2\u5230\u8fbe\u4e86\u4ea4\u901a\u7ebf\uff0c\u73b0\u5728\u5996\u602a\u4e5f\u5728\u6574\u7406\u91cd\u65b0\u90e8\u961f\uff01", "'Troops in Twilight' reach the enemy lines. Now the enemies are rallying their forces...", 
            "3", "16",     "0", "28"
        }, 
        {
            "14", "0", "0", "1", "6", "5", "1", "9", "-1", "-1", "0", "\u4fe1\u4f7f", 
            "\u6d88\u706d\u6240\u6709\u654c\u4eba\uff01", "1440", 
            "\u66ae\u5149\u9a91\u58eb\u56e2\u9677\u5165\u5996\u602a\u7684\u5305\u56f4\uff0c\u73b0\u5728\u9700\u8981\u7a81\u7834\u5996\u602a\u7684\u5c01\u9501\u7ebf\uff01", "You are trapped! Find a way out!", 
            "4", "26",     "3", "900"
        }, 
        {
            "21", "2", "1", "1", "13", "14", "12", "9", "-1", "-1", "0", "\u79d8\u5bc6\u884c\u52a8 B", 
            "\u79d8\u5bc6\u90e8\u961f\u5f00\u59cb\u884c\u52a8", "2048", 
            "\u4e0d\u51fa\u6240\u6599\uff0c\u5996\u602a\u7684\u6ce8\u610f\u529b\u5df2\u7ecf\u88ab\u4f6f\u653b\u90e8\u961f\u5438\u5f15\u4e86\uff0c\u79d8\u5bc6\u6f5c\u5165\u90e8\u961f\u5c06\u8981\u5b9e\u884cB\u8ba1\u5212\uff01", "Great! Enemies fell into your trap. Now sneak back into camp and surprise them!", 
            "4", "12",     "4", "40"
        }, 
        {
            "22", "2", "1", "1", "13", "14", "9", "10", "-1", "-1", "0", "\u8fdc\u5f81", 
            "\u8fdc\u5f81\u519b\u5f00\u59cb\u524d\u8fdb", "2048", 
            "\u8054\u519b\u7684\u90e8\u961f\u5b8c\u6210\u4e86\u4f11\u6574\uff0c\u73b0\u5728\u8054\u519b\u5f00\u59cb\u4e86\u65b0\u7684\u8fdc\u5f81\uff01", "Get plenty of rest, then embark on a new journey!", 
            "3", "11",     "0", "45"
        }, 
        {
            "15", "0", "0", "1", "2", "5", "9", "8", "-1", "-1", "0", "\u6b7b\u6218", 
            "\u6d88\u706d\u6240\u6709\u654c\u4eba\uff01", "1280", 
            "\u66ae\u5149\u9a91\u58eb\u56e2\u5438\u5f15\u5996\u602a\u6765\u8fdb\u653b\u57ce\u5821\uff0c\u4ed6\u4eec\u9ed8\u9ed8\u7684\u575a\u6301\u7740\uff0c\u53ea\u6709\u8fd9\u6837\u624d\u80fd\u4e3a\u6218\u53cb\u4e89\u53d6\u65f6\u95f4\uff0c\u627e\u5230\u65b0\u7684\u76df\u53cb\uff01", "Troops are keeping a close watch on the castle. We must call for another Ally!", 
            "4", "5",     "1", "120"
        }, 
        {
            "23", "2", "1", "1", "7", "12", "14", "15", "-1", "-1", "0", "\u731b\u653b", 
            "\u8fdc\u5f81\u519b\u518d\u6b21\u524d\u8fdb", "2048", 
            "\u5996\u602a\u90e8\u961f\u8fde\u6218\u8fde\u8d25\uff0c\u4ed6\u4eec\u6d3e\u51fa\u4e86\u9a81\u52c7\u7684\u6218\u58eb\uff0c\u963b\u6b62\u8fdc\u5f81\u519b\u524d\u8fdb\u7684\u6b65\u4f10\uff01", "Enemies have lost this fight, but a stronger forces is coming nearer.", 
            "4", "15",     "0", "45"
        }, 
        {
            "16", "1", "1", "1", "2", "4", "8", "5", "-1", "-1", "0", "\u8fdc\u4e1c", 
            "\u6765\u81ea\u4e1c\u65b9\u7684\u76df\u53cb\u5df2\u7ecf\u82cf\u9192......", "1536", 
            "\u4fe1\u4f7f\u88ab\u5996\u602a\u7684\u90e8\u961f\u8ffd\u51fb\u5230\u4e86\u9ed1\u6697\u68ee\u6797\uff0c\u5343\u94a7\u4e00\u53d1\u7684\u65f6\u5019\u9ed1\u6697\u4e2d\u51fa\u73b0\u4e86\u76df\u519b\u7684\u8eab\u5f71", "Our messenger has been cornered in the dark forest. Luckily, our Ally appears in the nick of time.", 
            "4", "12",     "0", "32"
        }, 
        {
            "17", "1", "1", "1", "2", "8", "5", "10", "-1", "-1", "0", "\u9ed1\u6697\u68ee\u6797", 
            "\u89e3\u653e\u6574\u4e2a\u9ed1\u6697\u68ee\u6797", "1536", 
            "\u5728\u9ed1\u6697\u4e2d\u5e26\u7ed9\u522b\u4eba\u6050\u60e7\u7684\u5996\u602a\uff0c\u906d\u9047\u5230\u4e86\u540c\u6837\u9002\u5408\u5728\u9ed1\u6697\u4e2d\u4f5c\u6218\u7684\u6218\u58eb\u3002\u4ece\u6b64\u9ed1\u6697\u4e2d\u4e0d\u4f1a\u53ea\u6709\u5996\u602a\u5728\u7fe9\u7fe9\u8d77\u821e\u3002", "The dark of night belongs to the evil.", 
            "4", "11",     "0", "36"
        }, 
        {
            "31", "3", "2", "4", "32", "7", "31", "10", "-1", "-1", "0", "\u6cd5\u5e08\u4e4b\u5883", 
            "\u6d88\u706d\u5165\u4fb5\u8005", "2560", 
            "\u8054\u519b\u7684\u6218\u58eb\u6765\u5230\u5927\u6cd5\u5e08\u7684\u5883\u5185\u5bfb\u6c42\u5e2e\u52a9\uff0c\u5728\u5927\u6cd5\u5e08\u8fd9\u4e2a\u795e\u5723\u7684\u5730\u57df\u4e5f\u51fa\u73b0\u4e86\u5996\u602a\u7684\u8eab\u5f71\u3002", "The enemies are forced back into the Wizard's territory, with soldiers pursuing them the entire way.", 
            "3", "10",     "0", "24"
        }, 
        {
            "32", "3", "2", "1", "9", "32", "1", "23", "-1", "-1", "0", "\u9b54\u6cd5\u9632\u536b", 
            "\u6cd5\u5e08\u4eec\u7684\u4ec6\u4ece\u4eec\u6b63\u5728\u5996\u602a\u4f5c\u6218\uff0c\u8054\u519b\u7684\u6218\u58eb\u4eec\u4e5f\u6025\u5fd9\u6295\u5165\u5230\u6218\u6597\u4e2d\u3002", "2560", 
            "\u6cd5\u5e08\u4eec\u7ec4\u6210\u7cbe\u9510\u5c0f\u961f\uff0c\u94f2\u5e73\u5883\u5185\u6240\u6709\u7684\u5996\u602a", "Quick! Join the battle!",   "4",     "12",    "0", "30"
        }, 
        {
            "25", "2", "1", "1", "5", "8", "9", "17", "-1", "-1", "0", "\u591c\u88ad", 
            "\u591c\u95f4\u906d\u9047\u654c\u4eba\u5077\u88ad", "2048", 
            "\u5f3a\u608d\u7684\u52c7\u58eb\u4eec\u4e5f\u9700\u8981\u8fdb\u884c\u4f11\u606f\u3002\u800c\u5996\u602a\u4eec\u654f\u611f\u7684\u6293\u4f4f\u4e86\u8fd9\u6b21\u6218\u673a\uff01", "Your soldiers need a rest. A perfect time to allow the enemies to make a sneaky interception.", 
            "3", "20",     "1", "120"
        }, 
        {
            "19", "2", "1", "1", "0", "13", "12", "5", "15", "-1", "0", "\u5947\u88ad", 
            "\u653b\u57ce\u4f6f\u653b\u90e8\u961f\u51c6\u5907\u51fa\u53d1", "1024", 
            "\u52c7\u58eb\u4eec\u51fb\u8d25\u5996\u602a\u540e\uff0c\u7acb\u5373\u91cd\u6574\u7f16\u961f\u88ad\u51fb\u5996\u602a\u7684\u9996\u8111\uff01", "Good job! You defeated them all! Don't rejoice too soon, go get the Dark Lord first!", "4", 
            "12",     "2", "20"
        }, 
        {
            "33", "3", "2", "1", "13", "17", "7", "15", "-1", "-1", "0", "\u9b54\u6cd5\u5927\u6218", 
            "\u6d88\u706d\u5996\u602a\u4e0e\u63f4\u519b\u6c47\u5408", "2560", 
            "\u5927\u6cd5\u5e08\u4e4b\u5883\u906d\u9047\u4e86\u5996\u602a\u7684\u5168\u9762\u5165\u4fb5\uff0c\u6cd5\u5e08\u4eec\u4e5f\u52a0\u5165\u8054\u519b\uff0c\u6218\u51b5\u5f00\u59cb\u53d8\u5f97\u9010\u6e10\u80f6\u7740\u8d77\u6765\u3002", "The battle went on, while the Wizard's territory experienced another intrusion.", "4", 
            "12",     "3", "2048"
        }, 
        {
            "41", "3", "2", "1", "6", "17", "31", "15", "-1", "-1", "0", "\u9b54\u6cd5\u795e\u5175\u542f\u52a8", 
            "\u6d88\u706d\u5996\u602a\u6b8b\u4f59\u90e8\u961f", "2560", 
            "\u914d\u5408\u795e\u5175\u6d88\u706d\u897f\u9762\u5996\u602a\u90e8\u961f", "Coordinate with warriors to wipe out the enemies to the west.", "4", 
            "12",     "0", "60"
        }, 
        {
            "27", "2", "1", "1", "14", "4", "11", "6", "19", "-1", "0", "\u9677\u9631", 
            "\u591c\u665a\u5996\u602a\u4eec\u518d\u6b21\u7a81\u88ad", "2048", 
            "\u8054\u519b\u5728\u591c\u665a\u51c6\u5907\u597d\u4e86\u9677\u9631\uff0c\u7b49\u5f85\u5996\u602a\u4eec\u81ea\u6295\u7f57\u7f51", "Everything is ready, just waiting on your prisoners!", "4", 
            "15",     "2", "50"
        }, 
        {
            "35", "3", "2", "1", "13", "9", "12", "18", "-1", "-1", "0", "\u796d\u7940", 
            "\u6d88\u706d\u5996\u602a\u4e0e\u63f4\u519b\u6c47\u5408", "2560", 
            "\u53d7\u4f24\u7684\u52c7\u58eb\u4eec\u5f97\u5230\u796d\u53f8\u7684\u6cbb\u7597\u540e\uff0c\u518d\u6b21\u8fd4\u56de\u6218\u573a\u3002\u73b0\u5728\u8054\u519b\u7684\u52c7\u58eb\u4eec\u66f4\u52a0\u65e0\u6240\u754f\u60e7\uff01", "Pontiff has cured the injured soldiers and they are returned to battle.", "4", 
            "12",     "0", "36"
        }, 
        {
            "26", "2", "1", "1", "7", "6", "14", "17", "-1", "-1", "0", "\u7acb\u5a01", 
            "\u7a81\u7834\u57ce\u5821\u5916\u56f4\u9632\u5fa1", "2048", 
            "\u632b\u8d25\u4e86\u654c\u4eba\u5077\u88ad\u540e\uff0c\u4f11\u606f\u5b8c\u6bd5\u7684\u8054\u519b\u7684\u6218\u58eb\u4eec\u4eae\u51fa\u4e86\u6b66\u5668\uff0c\u4e0b\u9762\u5f00\u59cb\u653b\u51fb\uff01", "Follow the victory!", "4", 
            "12",     "0", "50"
        }, 
        {
            "29", "2", "1", "17", "5", "11", "14", "10", "-1", "-1", "0", "\u8bf1\u654c", 
            "\u5438\u5f15\u5996\u602a\u79bb\u5f00\u57ce\u5821", "1440", 
            "\u5f3a\u653b\u575a\u786c\u7684\u57ce\u5821\u53ea\u4f1a\u767d\u767d\u6d6a\u8d39\u5175\u529b\uff0c\u8054\u519b\u7684\u6218\u58eb\u4eec\u9700\u8981\u5c06\u5996\u602a\u7684\u5927\u519b\u5f15\u8bf1\u51fa\u57ce\u5821", "The only way is to lure them out!", "4", 
            "12",     "1", "150"
        }, 
        {
            "43", "4", "2", "1", "13", "11", "31", "19", "-1", "-1", "0", "\u4e58\u80dc\u8ffd\u51fb", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "2560", 
            "\u8d81\u5996\u602a\u80c6\u5bd2\u7684\u65f6\u5019\uff0c\u7acb\u523b\u5f00\u59cb\u653b\u51fb\u5996\u602a\uff01", "Launch a surprise attack! ",       "4", "12",            "0", "60"
        }, 
        {
            "37", "3", "2", "1", "13", "6", "12", "10", "-1", "-1", "0", "\u9f99", 
            "\u5de8\u578b\u5175\u5668\u542f\u52a8", "2560", 
            "\u867d\u7136\u5996\u602a\u7684\u53cd\u6297\u975e\u5e38\u7684\u987d\u5f3a\uff0c\u6211\u65b9\u56e0\u4e3a\u6709\u9f99\u7684\u52a0\u5165\uff0c\u6240\u4ee5\u66f4\u6dfb\u52a0\u4e86\u51e0\u5206\u80dc\u7b97\uff01", "Fortunately, with the help of Devilsaur, you are almost guaranteed a victory regardless of their " +
"strength.", 
            "4", "10",     "4", "42"
        }, 
        {
            "42", "4", "2", "1", "12", "7", "6", "11", "16", "-1", "0", "\u718a\u732b\u795e\u5175\u542f\u52a8", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "2560", 
            "\u914d\u5408\u795e\u5175\u6d88\u706d\u5357\u65b9\u7684\u5996\u602a\u5934\u9886\uff01", "Coordinate with warriors to wipe out the Chief of the Enemies in the south.", 
            "4", "8",     "2", "60"
        }, 
        {
            "36", "3", "2", "1", "13", "7", "9", "21", "-1", "-1", "0", "\u53cd\u653b", 
            "\u6d88\u706d\u5996\u602a\u4e0e\u63f4\u519b\u6c47\u5408", "2560", 
            "\u6062\u590d\u6218\u529b\u548c\u4fe1\u5fc3\u7684\u52c7\u58eb\u4eec\uff0c\u5f00\u59cb\u4e86\u5996\u602a\u7684\u626b\u8361\u4f5c\u6218\uff01", "Fresh with power and determination, your warriors start a more fierce attack against the enemies.", 
            "4", "12",     "3", "2048"
        }, 
        {
            "52", "4", "3", "1", "9", "7", "11", "22", "-1", "-1", "0", "\u8fdc\u5f81\u519b", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "3072", 
            "\u8054\u519b\u7684\u90e8\u961f\u7ecf\u8fc7\u8fb9\u754c\u4e4b\u95e8\u8e0f\u5165\u4e86\u654c\u4eba\u7684\u5bb6\u56ed\uff0c\u4ed6\u4eec\u5c31\u662f\u7b2c\u4e00\u652f\u8fdb\u5165\u5996\u602a\u5883\u5185\u7684\u8fdc\u5f81\u519b\uff01", "Your brave troops have taken their first step into enemy land.", "4", 
            "10",     "3", "2560"
        }, 
        {
            "60", "4", "3", "1", "17", "6", "7", "22", "-1", "-1", "0", "\u6700\u7ec8\u9632\u7ebf", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u7a81\u7834\u4e86\u96f6\u96f6\u6563\u6563\u7684\u9632\u7ebf\u540e\uff0c\u4e00\u4e2a\u9ad8\u8038\u7684\u57ce\u5899\u6811\u7acb\u5728\u8fdc\u5f81\u519b\u9762\u524d\uff0c\u57ce\u5899\u540e\u5c31\u662f\u5996\u602a\u7684\u5927\u672c\u8425\uff01", "Pass through the separated defenses--the enemies are just behind the wall!", "4", 
            "10",     "4", "120"
        }, 
        {
            "53", "4", "3", "1", "6", "5", "8", "16", "-1", "-1", "0", "\u5165\u4fb5", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "3072", 
            "\u5996\u602a\u7684\u5883\u5185\u5371\u673a\u56db\u4f0f\uff0c\u4f46\u662f\u8fdc\u5f81\u519b\u7684\u52c7\u58eb\u4eec\u65e0\u6240\u754f\u60e7\uff01\uff01", "It will be filled with danger, but there is nothing to fear now.", 
            "4", "11",     "0", "76"
        }, 
        {
            "61", "4", "3", "1", "17", "6", "13", "23", "-1", "-1", "0", "\u538b\u5236", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u6d88\u706d\u5b88\u536b\u57ce\u5821\u7684\u5996\u602a\uff0c\u4fdd\u6301\u5bf9\u57ce\u5821\u7684\u7edd\u5bf9\u538b\u5236\uff01\u5c0f\u5fc3\u5996\u602a\u7684\u53cd\u51fb\uff01", "Eliminate the guards in the castle but beware of their sudden attacks!", 
            "4", "10",     "0", "90"
        }, 
        {
            "54", "4", "3", "1", "8", "13", "9", "19", "-1", "-1", "0", "\u654c\u5883", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "3072", 
            "\u9886\u571f\u88ab\u5360\u9886\u7684\u5996\u602a\u4eec\u6124\u6012\u4e86\uff0c\u5b83\u4eec\u524d\u4ec6\u540e\u7ee7\u51b2\u5411\u8fdc\u5f81\u519b\u7684\u9632\u7ebf", "This is the final struggle of a dying enemy. The dawning of a new era is ahead.", 
            "4", "9",     "1", "180"
        }, 
        {
            "46", "4", "2", "1", "31", "32", "13", "23", "-1", "-1", "0", "\u5bf9\u5cd9", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "2560", 
            "\u5996\u602a\u7684\u63f4\u519b\u6e90\u6e90\u4e0d\u65ad\u5230\u6765\uff0c\u73b0\u5728\u9700\u8981\u5b88\u4f4f\u9635\u5730\u7b49\u5f85\u53cd\u653b\uff01", "A flow of enemies is coming! Hold your base and wait for a chance to strike!", 
            "4", "10",     "1", "180"
        }, 
        {
            "62", "4", "3", "1", "13", "31", "6", "23", "-1", "-1", "0", "\u7834\u57ce", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u6700\u540e\u7684\u57ce\u5821\u5df2\u7ecf\u51fa\u73b0\u5728\u8fdc\u5f81\u519b\u7684\u9762\u524d\uff0c\u73b0\u5728\u5c06\u8fd9\u4e2a\u57ce\u5821\u5937\u4e3a\u5e73\u5730\uff01", "The final castle is ahead, raze it to the ground!", 
            "4", "12",     "4", "90"
        }, 
        {
            "70", "4", "3", "29", "32", "7", "6", "26", "25", "-1", "0", "\u7ec8\u7ed3", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u8fdc\u5f81\u519b\u7684\u52c7\u58eb\u4eec\u5df2\u7ecf\u770b\u89c1\u4e86\u738b\u5ea7\u4e0a\u7684\u9ed1\u6697\u5e1d\u738b\uff0c\u4e0b\u9762\u662f\u7ec8\u7ed3\u90aa\u6076\u7684\u65f6\u5019\u4e86", "The Dark Lord appears, it's time for a final fight!", 
            "4", "15",     "2", "40"
        }, 
        {
            "71", "4", "3", "29", "32", "9", "28", "25", "-1", "-1", "0", "\u7ec8\u7ed3", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u8fdc\u5f81\u519b\u7684\u52c7\u58eb\u4eec\u5df2\u7ecf\u770b\u89c1\u4e86\u738b\u5ea7\u4e0a\u7684\u9ed1\u6697\u5e1d\u738b\uff0c\u4e0b\u9762\u662f\u7ec8\u7ed3\u90aa\u6076\u7684\u65f6\u5019\u4e86", "The Dark Lord appears, it's time for a final fight!",     "4", "15",     "5", "999"
        }, 
        {
            "63", "4", "3", "1", "13", "16", "11", "22", "-1", "-1", "0", "\u53cd\u6251", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u5996\u602a\u5411\u57ce\u5821\u53d1\u52a8\u4e86\u75af\u72c2\u7684\u53cd\u6251\uff01", "The enemies are regrouping for a large scale attack!", 
            "4", "10",     "1", "180"
        }, 
        {
            "64", "4", "3", "1", "13", "32", "6", "31", "20", "-1", "0", "\u796d\u575b", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u5996\u602a\u9996\u9886\u653e\u5f03\u4e86\u4fdd\u536b\u57ce\u5821\u96c6\u7ed3\u5230\u4e86\u796d\u575b\u5468\u56f4\uff0c\u6cd5\u5e08\u4eec\u5e0c\u671b\u8fdb\u5165\u796d\u575b\u8fdb\u884c\u7814\u7a76\u3002", "The enemies have given up the castle and are redirected to the altar. The witch hopes to work her m" +
"agic.", 
            "5", "15",     "2", "90"
        }, 
        {
            "47", "4", "2", "1", "9", "6", "17", "19", "-1", "-1", "0", "\u5bf9\u5cd9", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "2560", 
            "\u6210\u529f\u9632\u5fa1\u4e86\u654c\u4eba\u7684\u653b\u51fb\uff0c\u73b0\u5728\uff0c\u53cd\u51fb\u7684\u65f6\u5019\u5230\u4e86", "Enemies have been successfully routed, take a chance and fight back now!", "4", 
            "10",     "0", "64"
        }, 
        {
            "65", "4", "3", "1", "7", "32", "6", "30", "20", "-1", "0", "\u8d77\u6e90", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u6cd5\u5e08\u4eec\u53d1\u73b0\u5996\u602a\u662f\u56e0\u4e3a\u9b54\u754c\u7684\u5f71\u54cd\u624d\u51fa\u73b0\u7684\uff0c\u8fd9\u4e2a\u796d\u575b\u5c31\u6709\u9b54\u754c\u5165\u53e3\u7684\u7ebf\u7d22\uff01\u6cd5\u5e08\u9700\u8981\u65f6\u95f4\u8fdb\u884c\u5206\u6790", "The altar gives us some clues about the world of demons. Give the witch some time to open it.", 
            "4", "10",     "2", "90"
        }, 
        {
            "58", "4", "3", "1", "17", "6", "13", "7", "24", "-1", "0", "\u65a9\u9996", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u88ab\u52a8\u7684\u9632\u5b88\u5df2\u7ecf\u591f\u4e86\uff0c\u6d88\u706d\u4ed6\u4eec\u7684\u9996\u9886\uff01", "Enough! Launch lightening attack and get their Chief!", "5", 
            "13",     "2", "80"
        }, 
        {
            "66", "4", "3", "1", "32", "31", "6", "16", "26", "-1", "0", "\u5165\u53e3", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u7a7f\u8d8a\u9ed1\u6697\u4e4b\u95e8\u5c31\u53ef\u4ee5\u5230\u8fbe\u9b54\u754c\uff0c\u53ea\u6709\u5728\u9b54\u754c\u6d88\u706d\u4e86\u9ed1\u6697\u5e1d\u738b\uff0c\u624d\u80fd\u7ed9\u6574\u4e2a\u4e16\u754c\u5e26\u6765\u548c\u5e73\u3002", "Kill the Dark Lord and bring peace to the whole world.", 
            "4", "10",     "2", "30"
        }, 
        {
            "59", "4", "3", "1", "17", "6", "7", "21", "-1", "-1", "0", "\u51fa\u6218", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u5996\u602a\u4eec\u4ee5\u4e3a\u8fdc\u5f81\u519b\u8eb2\u5728\u9632\u7ebf\u540e\u9762\u745f\u745f\u53d1\u6296\uff0c\u7528\u94c1\u62f3\u544a\u8bc9\u4ed6\u4eec\uff0c\u4ed6\u4eec\u5927\u9519\u7279\u9519\u4e86\uff01", "If you think they are trembling behind the line, you are wrong!", 
            "4", "10",     "0", "90"
        }, 
        {
            "67", "4", "3", "1", "11", "32", "31", "7", "28", "-1", "0", "\u9b54\u754c\u8fdc\u5f81\u519b", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u9ed1\u6697\u9b54\u754c\u7684\u4e5f\u6d3e\u51fa\u4e86\u90e8\u961f\u8fce\u6218\uff0c\u4f46\u662f\u8fdc\u5f81\u519b\u7edd\u5bf9\u4e0d\u4f1a\u505c\u6b62\u524d\u8fdb\u7684\u811a\u6b65\uff01", "New waves of forces! Another fight! Go!", 
            "4", "10",     "2", "30"
        }, 
        {
            "48", "4", "2", "1", "9", "8", "17", "15", "-1", "-1", "0", "\u52bf\u5982\u7834\u7af9", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "2560", 
            "\u5996\u602a\u7684\u653b\u52bf\u5df2\u7ecf\u75b2\u60eb\uff0c\u4e0b\u9762\u4e00\u4e3e\u7a81\u7834\u654c\u4eba\u9635\u5730\uff01", "The enemies flee in confusion.", 
            "4", "12",     "0", "70"
        }, 
        {
            "68", "4", "3", "1", "9", "32", "7", "21", "24", "-1", "0", "\u51b2\u950b", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u9ed1\u6697\u9b54\u754c\u7684\u4e0d\u65ad\u51fa\u73b0\u65b0\u7684\u9996\u9886\uff0c\u4f46\u662f\u5bf9\u4e8e\u8fdc\u5f81\u519b\u7684\u52c7\u58eb\u6765\u8bf4\u53ea\u662f\u524d\u8fdb\u7684\u963b\u788d\uff01", "It does not matter who they are. If they are not with you, defeat them!", 
            "4", "10",     "2", "30"
        }, 
        {
            "45", "4", "2", "1", "7", "6", "31", "17", "21", "-1", "0", "\u589e\u63f4", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "2560", 
            "\u5996\u602a\u6d3e\u9063\u9996\u9886\u91cd\u6574\u90e8\u961f\uff0c\u5e76\u53d1\u52a8\u731b\u70c8\u7684\u8fdb\u653b\uff01", "Seems they have redeployed their forces. There is bound to be another round of fighting!", 
            "4", "13",     "2", "60"
        }, 
        {
            "69", "4", "3", "1", "9", "31", "7", "22", "27", "-1", "0", "\u56db\u9b54\u738b", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u9ed1\u6697\u519b\u56e2\u5df2\u7ecf\u88ab\u8fdc\u5f81\u519b\u56e2\u51fb\u8d25\uff0c\u9ed1\u6697\u541b\u738b\u7684\u8fd1\u536b\u51fa\u73b0\u5728\u4e86\u8fdc\u5f81\u519b\u7684\u9762\u524d\u3002", "The Dark Force has been defeated, here come the guards of the Dark Lord.", "4", 
            "10",     "2", "40"
        }, 
        {
            "56", "4", "3", "1", "17", "14", "7", "19", "-1", "-1", "0", "\u7cbe\u82f1", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u5996\u602a\u4eec\u7684\u7cbe\u82f1\u90e8\u961f\u9047\u5230\u58eb\u6c14\u6b63\u76db\u7684\u8fdc\u5f81\u519b\uff0c\u6218\u6597\u4e00\u89e6\u5373\u53d1\uff01", "When two tigers meet, there is bound to be another round of fighting.", 
            "4", "12",     "0", "82"
        }, 
        {
            "1", "0", "0", "1", "2", "4", "-1", "-1", "-1", "-1", "0", "\u82cf\u9192", 
            "\u719f\u6089\u64cd\u4f5c\uff0c\u6d88\u706d\u654c\u4eba", "1024", 
            "\u52c7\u58eb\u4eec\u6b63\u5728\u548c\u6076\u9b54\u7684\u4ec6\u4eba\u6d74\u8840\u594b\u6218\uff0c\u867d\u7136\u4ed6\u4eec\u5931\u53bb\u4e86\u548c\u795e\u660e\u7684\u8054\u7cfb\uff0c\u4f46\u662f\u9762\u5bf9" +
"\u654c\u4eba\u4ed6\u4eec\u6ca1\u6709\u540e\u9000\u4e00\u6b65\u3002\u73b0\u5728\u795e\u660e\u5f00\u59cb\u82cf\u9192\uff0c\u6574\u4e2a\u6545\u4e8b\u4e5f\u62c9\u5f00\u4e86\u5e8f\u5e55\u2026\u2026", "The Warriors are engulfed in a fierce fight between good and evil. They have never lost their confi" +
"dence, but now, the Mighty Lord has awakened.... ", 
            "2", "16",     "0", "6"
        }, 
        {
            "39", "3", "2", "1", "13", "6", "9", "19", "-1", "-1", "0", "\u5927\u6cd5\u5e08\u5854", 
            "\u6d88\u706d\u5996\u602a\u6b8b\u4f59\u90e8\u961f", "2560", 
            "\u8054\u519b\u7ed9\u903c\u8feb\u5230\u4e86\u5927\u6cd5\u5e08\u4e4b\u5854\u4e0b\uff0c\u8fdc\u8fdc\u7684\u4f3c\u4e4e\u80fd\u770b\u89c1\u5996\u602a\u4eec\u3002\u575a\u6301\u6218\u6597\uff01\u8ba9\u6cd5\u5e08\u542f\u52a8\u6700\u7ec8\u5175\u5668\u626d\u8f6c\u6218\u5c40\uff01", "The ally has been cornered at the foot of Wizard Tower. Hold on! Let Wizard launch the final weapon a" +
"nd turn the tables!", 
            "4", "11",     "1", "180"
        }, 
        {
            "51", "4", "3", "1", "9", "13", "11", "23", "-1", "-1", "0", "\u636e\u70b9", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "3072", 
            "\u5996\u602a\u62fc\u547d\u653b\u51fb\u8fd9\u91cc\uff0c\u8054\u519b\u7684\u52c7\u58eb\u4eec\u9700\u8981\u5b88\u4f4f\u8fd9\u91cc\uff0c\u4f5c\u4e3a\u524d\u8fdb\u7684\u636e\u70b9\uff01\uff01", "Enemies are almost dead. Don't waste your energy. Victory belongs to you!", "4", 
            "10",     "1", "180"
        }, 
        {
            "3", "0", "0", "1", "2", "4", "8", "-1", "-1", "-1", "0", "Ally'\u4e4b\u95e8", 
            "\u6211\u4eec\u73b0\u5728\u5360\u9886\u7684\u5c6f\u5175\u5173\u53e3\u2014\u2014Ally'\u5173\u53e3\uff01", "1280", 
            "\u8fdc\u5904Ally'\u5173\u53e3\u9010\u6e10\u5448\u73b0\u5728\u58eb\u5175\u7684\u9762\u524d\uff0c\u770b\u7740\u66fe\u7ecf\u8c61\u5f81\u7740\u4ee3\u8868\u7740\u81ea\u7531\u4e0e\u8d38\u6613\u7684\u5ce1\u53e3\u843d\u5728\u5996\u602a\u7684\u624b\u91cc\uff0c\u6124\u6012\u7684\u6218\u58eb\u4eec\u63e1" +
"\u7d27\u4e86\u624b\u4e0a\u7684\u6b66\u5668", "Warriors must conquer Ally Pass!", "3", 
            "15",     "3", "900"
        }, 
        {
            "30", "2", "1", "1", "8", "7", "9", "19", "-1", "-1", "0", "\u7834\u57ce", 
            "\u653b\u9677\u57ce\u5821", "2048", 
            "\u6076\u9b54\u57ce\u5821\u7684\u653b\u9677\u6218\u5c31\u8981\u5f00\u59cb\uff0c\u52c7\u58eb\u4eec\u90fd\u5728\u7b49\u5f85\u4f60\u7684\u547d\u4ee4\uff01", "Time to fight! Wait for your orders!", "4", 
            "12",     "4", "-1"
        }, 
        {
            "24", "2", "1", "1", "14", "12", "6", "15", "-1", "-1", "0", "\u82e6\u6218", 
            "\u6d88\u706d\u6240\u6709\u654c\u4eba", "2256", 
            "\u8054\u519b\u9677\u5165\u4e86\u654c\u4eba\u7684\u91cd\u91cd\u5305\u56f4\uff0c\u5fc5\u987b\u6d3e\u7cbe\u9510\u90e8\u961f\u6253\u901a\u5305\u56f4\u5708\uff01", "The ally has been surrounded. You need to order a troop of elites to break through.", "4", 
            "14",     "3", "1560"
        }, 
        {
            "5", "0", "0", "1", "4", "8", "5", "-1", "-1", "-1", "0", "PIG\u5173\u53e3", 
            "\u524d\u8fdb!\u52c7\u6562\u7684\u6218\u58eb\u4eec!\u8ba9\u66ae\u5149\u9a91\u58eb\u56e2\u7684\u540d\u5b57\u7545\u4eab\u6574\u4e2a\u5927\u9646\uff01", "1280", 
            "\u83b7\u5f97\u80dc\u5229\u7684\u52c7\u58eb\u79f0\u547c\u81ea\u5df1\u4e3a\u66ae\u5149\u9a91\u58eb\u56e2\uff0c\u627f\u8f7d\u7740\u5e0c\u671b\u7684\u66ae\u5149\u9a91\u58eb\u56e2\u5f00\u59cb\u96c6\u7ed3\u8d77\u6765\uff0c\u5411\u5996\u602a\u53d1\u52a8\u8fdb\u653b\uff01", "The soldiers hailed as 'Troops in Twilight' were now directed to the enemy lines.", "3", 
            "21",     "3", "900"
        }, 
        {
            "18", "1", "1", "1", "1", "13", "9", "15", "-1", "-1", "0", "\u6551\u63f4", 
            "\u52c7\u58eb\u4eec\u7b49\u5f85\u63f4\u519b\u7684\u5230\u6765", "1536", 
            "\u63f4\u519b\u7684\u6218\u58eb\u4eec\u8d76\u5230\u4e86\u57ce\u5821\uff0c\u73b0\u5728\u4e0d\u662f\u66ae\u5149\u9a91\u58eb\u7684\u52c7\u58eb\u4eec\u5728\u5b64\u519b\u594b\u6218\uff01", "Great! Here comes your reinforcement!", "4", 
            "12",     "3", "1024"
        }, 
        {
            "55", "4", "3", "1", "7", "14", "9", "18", "-1", "-1", "0", "\u524d\u7ebf", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u8fdc\u5f81\u519b\u7684\u52c7\u58eb\u4eec\u6253\u7b97\u5360\u9886\u4e00\u4e2a\u5996\u602a\u7684\u57ce\u5821\uff0c\u4f5c\u4e3a\u524d\u7ebf\u6839\u636e\u5730", 
            "Warriors plan to occupy the castle as a front base.", 
            "4", "12",    "4", "24"
        }, 
        {
            "7", "0", "0", "1", "2", "4", "0", "5", "6", "-1", "0", "\u653b\u9677PIG\u5173", 
            "\u4eca\u5929\u5c31\u662f\u5360\u9886PIG\u5173\u53e3\u7684\u65e5\u5b50", "1280", 
            "\u66ae\u5149\u9a91\u58eb\u56e2\u51fb\u6e83\u4e86\u654c\u4eba\u540e\uff0c\u4e0b\u9762\u9700\u8981\u6253\u901aPIG\u5173\u53e3\uff0c\u8ba9\u66ae\u5149\u9a91\u58eb\u56e2\u7684\u540d\u5b57\u4f20\u904d\u6574\u4e2a\u5927\u9646\uff01", "Their next step will be to pass through PIG, which holds the key to the enemies.", 
            "4", "24",     "2", "18"
        }, 
        {
            "49", "4", "2", "1", "32", "13", "9", "22", "-1", "-1", "0", "\u5149\u590d", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "2560", 
            "\u53ea\u8981\u5c06\u6cd5\u5e08\u5883\u5185\u6240\u6709\u7684\u5996\u602a\u4e00\u626b\u800c\u7a7a\uff0c\u5c31\u6807\u5fd7\u7740\u5927\u9646\u7684\u5168\u9762\u5149\u590d\uff01\u6467\u6bc1\u654c\u4eba\u6700\u540e\u7684\u8981\u585e\uff01", "Wiping out all of the enemies in the Wizard's territory signifies the full renaissance of the mainlan" +
"d. Go get the final fortress!", 
            "4", "12",     "4", "120"
        }, 
        {
            "40", "3", "2", "1", "30", "6", "17", "15", "-1", "-1", "0", "\u653b\u57ce\u795e\u5175\u542f\u52a8", 
            "\u6d88\u706d\u5996\u602a\u6b8b\u4f59\u90e8\u961f", "2560", 
            "\u914d\u5408\u795e\u5175\u6d88\u706d\u4e1c\u9762\u5996\u602a\u57ce\u5821", "Coordinate with warriors to wipe out the east castle.", "4", 
            "12",     "4", "180"
        }, 
        {
            "9", "0", "0", "1", "8", "4", "5", "2", "6", "-1", "13", "\u9006\u88ad", 
            "\u7ed9\u8fd9\u4e9b\u65e0\u77e5\u7684\u5996\u602a\u96be\u5fd8\u7684\u6559\u8bad\uff01", "1280", 
            "\u5996\u602a\u7684\u9996\u9886\u5e26\u7740\u90e8\u961f\u5377\u571f\u91cd\u6765\u610f\u56fe\u593a\u56de\u57ce\u5821\uff0c\u66ae\u5149\u9a91\u58eb\u56e2\u5c06\u7ed9\u4ed6\u4eec\u8fce\u5934\u75db\u51fb", "The time has come at last for the dark forces of the Monster. One last battle!", 
            "3", "15",     "2", "24"
        }, 
        {
            "34", "3", "2", "1", "13", "17", "12", "22", "-1", "-1", "0", "\u8840\u6218", 
            "\u6d88\u706d\u5996\u602a\u4e0e\u63f4\u519b\u6c47\u5408", "2560", 
            "\u53cc\u65b9\u62fc\u547d\u7684\u6295\u5165\u5175\u529b\uff0c\u66ae\u5149\u9a91\u58eb\u56e2\u5728\u6cd5\u5e08\u7684\u5e2e\u52a9\u4e0b\uff0c\u9010\u6e10\u5360\u636e\u4f18\u52bf\uff01", "Each side has put all their men into battle. With the help of the wizard, 'Troops in Twilight' fin" +
"ished on top.", 
            "6", "12",     "4", "-1"
        }, 
        {
            "28", "2", "1", "1", "9", "6", "11", "10", "-1", "-1", "0", "\u706b\u529b\u4fa6\u5bdf", 
            "\u4eca\u5929\u5c31\u662f\u653b\u9677\u57ce\u5821\u7684\u65e5\u5b50", "2256", 
            "\u6076\u9b54\u7684\u57ce\u6c60\u5c31\u50cf\u4e00\u4e2a\u5f20\u5f00\u7684\u5927\u5634\uff0c\u4f3c\u4e4e\u8981\u5c06\u6240\u6709\u7684\u6765\u72af\u4e4b\u654c\u4e00\u6b21\u541e\u5403\u4e0b\u53bb\u3002\u8054\u519b\u7684\u52c7\u58eb\u4eec\u63e1\u7d27\u4e86\u624b\u4e0a\u7684\u6b66\u5668\uff01", "Enemies are very strong and organized--it will be a difficult battle against them. Hold your weapons!", 
            "4", "14",     "3", "1560"
        }, 
        {
            "50", "4", "2", "1", "9", "6", "10", "26", "-1", "-1", "0", "\u8fb9\u754c\u4e4b\u95e8", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "2560", 
            "\u653b\u5360\u8fb9\u754c\u4e4b\u95e8\uff0c\u4ece\u6b64\u5411\u5996\u602a\u7684\u8001\u5bb6\u53d1\u52a8\u653b\u51fb\uff01", "Capture the gate of the frontier and kill them all!", "4", 
            "12",     "3", "2048"
        }, 
        {
            "44", "4", "2", "1", "31", "6", "7", "21", "-1", "-1", "0", "\u4f1a\u5e08", 
            "\u718a\u732b\u795e\u5175\u542f\u52a8", "2560", 
            "\u8054\u519b\u90e8\u961f\u4e2d\u52a0\u5165\u4e86\u6cd5\u5e08\u4eec\u7684\u8eab\u5f71\uff0c\u73b0\u5728\u52c7\u58eb\u4e5f\u5df2\u7ecf\u4f11\u6574\u5b8c\u6bd5\uff0c\u4e0b\u9762\u662f\u5c55\u5f00\u65b0\u7684\u653b\u52bf\u3002", "The Wizards joined your ally. Time to wipe them out!", "4", 
            "10",     "0", "60"
        }, 
        {
            "38", "3", "2", "1", "6", "11", "31", "10", "-1", "-1", "0", "\u64a4\u9000", 
            "\u6d88\u706d\u5996\u602a\u6b8b\u4f59\u90e8\u961f", "2560", 
            "\u57ce\u5821\u662f\u5438\u5f15\u6cd5\u5e08\u524d\u6765\u7684\u9677\u9631\uff0c\u73b0\u5728\u5fc5\u987b\u8981\u6740\u51fa\u91cd\u56f4\uff0c\u91cd\u65b0\u6574\u7406\u90e8\u961f\uff01", "The castle is a decoy placed by the enemy, you must break through it first, then redeploy your troo" +
"ps.", 
            "4", "12",     "4", "65"
        }, 
        {
            "57", "4", "3", "1", "6", "5", "32", "23", "-1", "-1", "0", "\u9632\u5fa1", 
            "\u5996\u602a\u5c55\u5f00\u53cd\u51fb", "3072", 
            "\u5996\u602a\u4eec\u8f6e\u756a\u8fdb\u653b\u9635\u5730\uff0c\u8fdc\u5f81\u519b\u9700\u8981\u5148\u575a\u5b88\u4f4f\u9632\u7ebf", "The enemies repeatedly launch a fierce attack. Hold on!", "4", 
            "10",     "1", "180"
        }
    };
    /**
     * Each of the 23 rows holds eight ints. In this group and in the five below, the first row
     * starts 0, 0, 120, 80. The array reference is final, but its rows and elements are not, so
     * any code can overwrite an entry, and the change is seen everywhere, including through
     * forcesByGroup[0]. Nothing in this class reads these values, so their meaning rests with the
     * callers.
     */
    public static final int[][] startingForces = {
        new int[]{0, 0, 120, 80, 0, 391, 120, 80}, 
        new int[]{0, 126, 885, 295, 0, 0, 885, 169}, 
        new int[]{10, 0, 380, 267, 382, 244, 360, 231}, 
        new int[]{0, 135, 122, 267, 886, 40, 121, 87}, 
        new int[]{6, 13, 343, 267, 0, 170, 336, 220}, 
        new int[]{0, 121, 173, 267, 851, 175, 170, 101}, 
        new int[]{0, 248, 256, 320, 337, 170, 256, 72}, 
        new int[]{0, 247, 256, 320, 743, 364, 256, 73}, 
        new int[]{0, 247, 256, 320, 594, 170, 256, 73}, 
        new int[]{0, 246, 256, 320, 743, 289, 256, 74}, 
        new int[]{1, 0, 59, 40, 886, 0, 57, 39}, 
        new int[]{0, 0, 59, 40, 121, 391, 59, 39}, 
        new int[]{0, 0, 59, 40, 788, 244, 58, 39}, 
        new int[]{0, 0, 59, 40, 944, 0, 59, 39}, 
        new int[]{0, 0, 44, 46, 181, 391, 44, 46}, 
        new int[]{0, 1, 44, 46, 743, 244, 44, 44}, 
        new int[]{0, 0, 44, 46, 976, 128, 44, 46}, 
        new int[]{0, 0, 44, 46, 886, 128, 44, 46}, 
        new int[]{0, 1, 44, 46, 337, 243, 44, 44}, 
        new int[]{0, 0, 44, 46, 337, 288, 44, 46}, 
        new int[]{0, 0, 44, 46, 337, 335, 44, 46}, 
        new int[]{0, 1, 44, 46, 931, 128, 44, 44}, 
        new int[]{0, 0, 44, 46, 337, 382, 44, 46}
    };
    /**
     * 24 rows of eight ints, also reachable as forcesByGroup[1]. The valid row indexes are 0 to
     * 23. An index of 24 throws ArrayIndexOutOfBoundsException even though startingForces has a
     * row at 22. Callers must bound the row index by the group they chose, not by some other
     * group's length.
     */
    public static final int[][] enemyForces = {
        new int[]{0, 0, 120, 80, 845, 258, 120, 80}, 
        new int[]{0, 101, 738, 246, 0, 631, 738, 145}, 
        new int[]{59, 64, 472, 267, 464, 448, 413, 182}, 
        new int[]{0, 0, 935, 267, 0, 0, 935, 257}, 
        new int[]{0, 39, 478, 267, 0, 258, 463, 206}, 
        new int[]{34, 62, 438, 267, 464, 258, 380, 189}, 
        new int[]{0, 261, 256, 320, 739, 631, 256, 59}, 
        new int[]{0, 249, 256, 320, 0, 465, 256, 69}, 
        new int[]{0, 254, 256, 320, 0, 537, 256, 66}, 
        new int[]{0, 261, 256, 320, 739, 691, 256, 59}, 
        new int[]{388, 62, 935, 267, 925, 377, 33, 37}, 
        new int[]{388, 62, 935, 267, 960, 369, 33, 37}, 
        new int[]{387, 62, 935, 267, 925, 339, 34, 37}, 
        new int[]{649, 77, 935, 267, 845, 339, 39, 38}, 
        new int[]{649, 77, 935, 267, 885, 339, 39, 38}, 
        new int[]{649, 77, 935, 267, 983, 156, 39, 38}, 
        new int[]{696, 169, 935, 267, 936, 114, 46, 51}, 
        new int[]{696, 169, 935, 267, 936, 166, 46, 51}, 
        new int[]{696, 170, 935, 267, 966, 218, 46, 50}, 
        new int[]{13, 12, 80, 79, 936, 57, 54, 56}, 
        new int[]{17, 15, 80, 79, 966, 319, 46, 49}, 
        new int[]{20, 19, 80, 79, 983, 114, 40, 41}, 
        new int[]{17, 15, 80, 79, 966, 269, 46, 49}, 
        new int[]{13, 12, 80, 79, 936, 0, 54, 56}
    };
    /**
     * Ten rows of eight ints, reachable as forcesByGroup[2]. As with the other groups, its
     * elements can be written at run time even though the field is final.
     */
    public static final int[][] allyForces = {
        new int[]{0, 0, 120, 80, 804, 343, 120, 80}, 
        new int[]{0, 161, 960, 320, 0, 183, 960, 159}, 
        new int[]{0, 43, 546, 267, 0, 343, 546, 224}, 
        new int[]{0, 0, 535, 267, 568, 437, 447, 264}, 
        new int[]{0, 6, 567, 267, 0, 568, 567, 261}, 
        new int[]{0, 72, 751, 267, 0, 0, 751, 182}, 
        new int[]{0, 234, 256, 320, 568, 702, 256, 86}, 
        new int[]{0, 227, 256, 320, 547, 343, 256, 93}, 
        new int[]{0, 231, 256, 320, 752, 0, 256, 89}, 
        new int[]{0, 235, 256, 320, 752, 90, 256, 85}
    };
    /**
     * Eight rows of eight ints, the shortest group, reachable as forcesByGroup[3]. The valid row
     * indexes are only 0 to 7, which is the tightest bound of the six when a caller indexes
     * through forcesByGroup.
     */
    public static final int[][] bossForces = {
        new int[]{0, 0, 120, 80, 769, 0, 120, 80}, 
        new int[]{0, 4, 711, 237, 0, 536, 711, 216}, 
        new int[]{0, 28, 309, 267, 0, 268, 309, 239}, 
        new int[]{0, 0, 490, 267, 333, 753, 490, 267}, 
        new int[]{0, 0, 433, 267, 335, 0, 433, 267}, 
        new int[]{0, 0, 441, 267, 310, 268, 441, 267}, 
        new int[]{0, 0, 334, 267, 0, 0, 334, 267}, 
        new int[]{0, 0, 332, 267, 0, 753, 332, 267}
    };
    /**
     * Ten rows of eight ints, reachable as forcesByGroup[4]. It has the same row count as
     * allyForces and finalForces, but its rows differ in content.
     */
    public static final int[][] reinforcements = {
        new int[]{0, 0, 120, 80, 802, 0, 120, 80}, 
        new int[]{0, 0, 801, 267, 0, 0, 801, 267}, 
        new int[]{0, 69, 398, 267, 579, 268, 398, 198}, 
        new int[]{90, 32, 668, 267, 0, 268, 578, 235}, 
        new int[]{0, 47, 564, 267, 0, 504, 513, 220}, 
        new int[]{0, 130, 468, 267, 514, 504, 468, 137}, 
        new int[]{0, 261, 256, 320, 257, 725, 256, 59}, 
        new int[]{0, 249, 256, 320, 514, 642, 256, 69}, 
        new int[]{0, 254, 256, 320, 514, 714, 256, 66}, 
        new int[]{0, 261, 256, 320, 0, 725, 256, 59}
    };
    /**
     * Ten rows of eight ints, reachable as forcesByGroup[5], the last group index.
     */
    public static final int[][] finalForces = {
        new int[]{0, 0, 120, 80, 428, 73, 120, 80}, 
        new int[]{0, 100, 801, 267, 0, 494, 801, 167}, 
        new int[]{0, 0, 748, 267, 0, 242, 727, 251}, 
        new int[]{0, 44, 177, 267, 802, 295, 173, 218}, 
        new int[]{3, 22, 431, 267, 0, 0, 427, 241}, 
        new int[]{2, 47, 191, 267, 806, 74, 180, 220}, 
        new int[]{0, 248, 256, 320, 549, 74, 256, 72}, 
        new int[]{0, 247, 256, 320, 685, 0, 256, 73}, 
        new int[]{0, 248, 256, 320, 428, 0, 256, 72}, 
        new int[]{0, 246, 256, 320, 549, 147, 256, 74}
    };
    /**
     * Indexes the six groups by position: 0 startingForces, 1 enemyForces, 2 allyForces, 3
     * bossForces, 4 reinforcements, 5 finalForces. So forcesByGroup[g][r][c] reads group g, row r,
     * column c, with c from 0 to 7. For example, forcesByGroup[3][0][4] is bossForces row 0,
     * column 4, which is 769. The outer array holds the same array objects, not copies, so writing
     * through either path changes both. Java runs static initializers in textual order, so this
     * line must stay below the six fields. If it moved above them, it would capture null entries.
     */
    public static final int[][][] forcesByGroup = {
        startingForces, enemyForces, allyForces, bossForces, reinforcements, finalForces
    };
    /**
     * Raw HashMap keyed by String and valued by Battle, so readers must cast each value back to
     * Battle. It starts with capacity 1 and resizes as entries are added. Because the field is
     * public and mutable, code outside the class can add, replace or remove stages after
     * construction.
     */
    public HashMap stages = new HashMap(1);

    /**
     * Construction parses the table fully before it returns. If any row fails to parse, the
     * exception leaves the constructor, the caller gets no instance, and any partly filled map is
     * never seen.
     */
    public StageRegistry() {
        // Must run while stageRows still holds the table, which is why it comes before the line
        // that clears the field.
        loadStages();
        // Drops this instance's reference to the row table after parsing. Each Battle already
        // holds its own title, objective and story strings, so those strings stay reachable
        // through the map. loadStages is private and called only here, because a second call now
        // would throw NullPointerException at stageRows.length.
        stageRows = null;
        // Logs at error priority under the given tag. The message is the escaped prefix followed
        // by the map size. With the current table, the 71 rows carry stage numbers 1 to 71, each
        // once, so the size appended is 71. A lower number would mean two rows shared a stage
        // number and one replaced the other.
        Log.e("DrawingWar", "\u5730\u56fe\u6570\uff1a" + stages.size());
    }

    // Each row's first column is the 1-based stage number; stages are keyed by the 0-based index as a string.
    private void loadStages() {
        // Walks the rows in table order, which is not stage order. The key comes from column 0,
        // not from i, so reordering the rows changes nothing in the resulting map.
        for (int i = 0; i < stageRows.length; ++i) {
            // Converts the 1-based stage number to a 0-based id. For example, the first row "2"
            // gives id 1, and the row "1" near the end gives id 0. A row numbered "0" would give
            // -1 and the key "-1".
            int id = Integer.parseInt(stageRows[i][0]) - 1;
            // A fresh Battle per row, so no two keys ever share a record. The loader sets only the
            // fields below and leaves any other Battle state as Battle's own construction sets it.
            Battle b = new Battle();
            // Chapter runs from 0 to 4 in the table. For example, the row for stage 20 has chapter
            // 2.
            b.chapter = Integer.parseInt(stageRows[i][1]);
            // Scene runs from 0 to 3 in the table. For stage 20 it is 1, and for stage 52 it is 3.
            b.scene = Integer.parseInt(stageRows[i][2]);
            // Columns 3 to 10 map one to one onto unitType1 to unitType8 in order. Shifting any of
            // them changes which slot a value lands in.
            b.unitType1 = Integer.parseInt(stageRows[i][3]);
            // In stage 20's row, columns 3 to 6 are 1, 13, 14 and 12, so unitType1 is 1 and this
            // slot gets 13.
            b.unitType2 = Integer.parseInt(stageRows[i][4]);
            b.unitType3 = Integer.parseInt(stageRows[i][5]);
            // Many rows hold -1 in the later slots. The loader parses -1 like any other number and
            // stores it, so whatever meaning -1 has is up to the readers of Battle.
            b.unitType4 = Integer.parseInt(stageRows[i][6]);
            b.unitType5 = Integer.parseInt(stageRows[i][7]);
            // For stage 10, column 8 is "13", so unitType6 is 13. For stage 20 it is "-1".
            b.unitType6 = Integer.parseInt(stageRows[i][8]);
            b.unitType7 = Integer.parseInt(stageRows[i][9]);
            // Column 10 is "0" in every row except stage 9, where it is "13".
            b.unitType8 = Integer.parseInt(stageRows[i][10]);
            // Text columns are stored as they are, with no parsing, so an empty or blank string
            // here loads without error.
            b.title = stageRows[i][11];
            // The objective text repeats across several rows, and each Battle simply gets its own
            // reference to it.
            b.objective = stageRows[i][12];
            // The map widths in the table are 1024, 1280, 1440, 1536, 2048, 2256, 2560 and 3072.
            // The loader applies no bounds, so any parsable integer is accepted.
            b.mapWidth = Integer.parseInt(stageRows[i][13]);
            // Stored exactly as written in the row. For stage 1, two literals joined with "+"
            // become one column, so story receives the joined text.
            b.story = stageRows[i][14];
            // Read from column 15. Pieces joined with "+", as in stage 2's text, arrive here as a
            // single string.
            b.storyEnglish = stageRows[i][15];
            // The waveSize values (enemies per wave) in the table range from 2 to 6.
            b.waveSize = Integer.parseInt(stageRows[i][16]);
            // The waveInterval values (seconds between waves) in the table range from 5 to 26.
            b.waveInterval = Integer.parseInt(stageRows[i][17]);
            // goalType runs from 0 to 5 in the table, with 5 used only by stage 71. The loader
            // stores it without checking it against goalValue.
            b.goalType = Integer.parseInt(stageRows[i][18]);
            // goalValue spans a wide range in the table: -1 for stages 30 and 34, 6 for stage 1,
            // 2048 for stages 33 and 36, and 999 for stage 71. It is stored exactly as parsed, so
            // any meaning of -1 belongs to the code that reads Battle.
            b.goalValue = Integer.parseInt(stageRows[i][19]);
            // Keys are decimal strings without padding. For example, id 19 becomes "19", so
            // lookups must use String.valueOf(index). An Integer key or "019" finds nothing. If
            // two rows ever shared a stage number, the later row would replace the earlier one,
            // and the logged size would drop below the row count.
            stages.put(String.valueOf(id), b);
        }
    }

}
