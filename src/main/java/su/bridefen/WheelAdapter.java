package su.bridefen;

/**
 * Supplies the wheel's item count and each item's text by index.
 */
public interface WheelAdapter {
  /** @return the item count */
  int getItemsCount();
  
  /**
   * Gets a wheel item by index.
   *
   * @param index the item index
   * @return the item text at the index
   */
  String getItem(int index);
}
