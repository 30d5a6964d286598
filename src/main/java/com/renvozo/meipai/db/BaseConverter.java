package com.renvozo.meipai.db;

/**
 * 各个表转换类的基类
 * 
 */
public abstract class BaseConverter {

}
