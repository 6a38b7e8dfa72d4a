package tool;

/**
 * 版本更新（MainActivity 只声明了这个类型的字段；下载安装由 com.sylebex.upData.SylebexUpdate 完成）。
 */
public class UpdateManager {
}
