/*
 * Declares an empty final class with no members or behavior.
 */
package com.vallaren.cloud.modules.examination.view;

public final class ExamineViewUtils {
}
