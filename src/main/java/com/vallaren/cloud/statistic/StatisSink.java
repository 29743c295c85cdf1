/*
 * Declares StatisSink as an interface that defines no members.
 */
package com.vallaren.cloud.statistic;

public interface StatisSink {
}
