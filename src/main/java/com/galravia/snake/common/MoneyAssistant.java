/*
 * Keeps an amount in fen, a hundredth of a yuan, as a BigDecimal; no method changes the stored
 * amount, and each arithmetic method on amounts returns a new instance.
 */
package com.galravia.snake.common;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class MoneyAssistant {
  private BigDecimal rmbFen;

  private MoneyAssistant(BigDecimal rmbFen) {
    this.rmbFen = rmbFen;
  }

  public static MoneyAssistant createFromRMBFen(BigDecimal rmbFen) {
    return new MoneyAssistant(rmbFen);
  }

  public static MoneyAssistant createFromRMBYuan(BigDecimal rmbYuan) {
    // Example: 12.5 yuan becomes 1250.0 fen.
    return new MoneyAssistant(rmbYuan.multiply(new BigDecimal(100)));
  }

  public MoneyAssistant divide(BigDecimal value) {
    // Exact division, so a quotient with no finite decimal form, such as 100 fen divided by 3,
    // throws ArithmeticException.
    return new MoneyAssistant(rmbFen.divide(value));
  }

  public BigDecimal divide(MoneyAssistant money) {
    // Ratio of two amounts rounded to two significant digits, e.g. 250 fen / 300 fen gives 0.83.
    MathContext mc = new MathContext(2, RoundingMode.HALF_DOWN);
    return rmbFen.divide(money.rmbFen, mc);
  }

  public MoneyAssistant multiply(BigDecimal value) {
    return new MoneyAssistant(rmbFen.multiply(value));
  }

  public MoneyAssistant substract(BigDecimal value) {
    return new MoneyAssistant(rmbFen.subtract(value));
  }

  public BigDecimal valueOfRMBFen() {
    return rmbFen;
  }

  public BigDecimal valueOfRMBYuan() {
    // Exact division by 100, e.g. 1250 fen gives 12.5 yuan.
    return rmbFen.divide(new BigDecimal(100));
  }
}
