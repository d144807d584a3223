/*
 * Fixed Chinese validation messages shared by the form checks, such as the 20M file limit and the
 * 80-character address limit.
 */
package com.example.dangerouscargodriver.utils

/** Messages shown by the forms. */
object StringAPI {
    const val FILESIZE = "文件大小不能超过20M"
    const val CARDetailedAddressLen = "详细地址限制在80字以内"
    const val CARDetailedAddressErr = "详细地址只能包含中文、字母、数字和常用符号"
    const val PublishResourceName = "请输入货物名称"
    const val PublishResourceNameErr = "货物名称只能包含中文、字母和数字"
    const val PublishResourceTypeErr = "请选择货物类型"
}
