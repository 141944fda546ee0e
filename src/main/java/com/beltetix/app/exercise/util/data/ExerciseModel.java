package com.beltetix.app.exercise.util.data;

/**
 * 答题界面的数据帮助类：ReadActivity、TestReadActivity、FavoriteReadActivity
 * 各创建一个（exerciseModel），三者都不调用它的成员，所以只有无参构造
 */
public final class ExerciseModel {
}
