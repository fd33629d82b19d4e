/*
 * Same back-button page as DataListPage, titled by its own manifest label.
 */
package cn.lorvaria.zhuxassist;

public class ClickersPage extends DataListPage {
}
