package musr.client.gui;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds the values in ascending order together with statistics derived from them. Getters and
 * outliers() return 0-based results until calculate() has run.
 */
public class Statistics implements Serializable {

  private double[] stats;
  private double mean = 0.0, adjMean = 0.0;
  private double stdDev = 0.0, adjDev = 0.0;
  private double median = 0.0;
  private double minimum = 0.0;
  private double maximum = 0.0;
  private double q1 = 0.0, q3 = 0.0, iqr = 0.0;
  private double bSkewness = 0.0, skewness = 0.0;

  //Stores a set of values
  public Statistics(Vector values) {
    // Every element must be a Double. A single non-Double makes the catch block show a message and
    // rebuild the set from the Double elements only.
    try {
      for (int i = 0; i < values.size(); i++) {
        if (!(values.elementAt(i) instanceof Double)) {
          throw new Exception("Error: this column contains data which is not of type Double. Ignoring non-Double values.");
        }
      }
      for (int i = 0; i < values.size(); i++) {
        // NaN values are removed from the caller's Vector itself. i is stepped back so the element
        // shifted into the freed slot is still checked.
        if (Double.isNaN(Double.parseDouble(((Double) values.elementAt(i)).toString()))) {
          values.removeElementAt(i);
          i--;
        }
      }
      // An empty set becomes a single 0.0, so stats is never empty. calculate() divides by its
      // length and reads stats[0].
      if (values.size() == 0) {
        values.addElement(new Double(0.0));
      }
      stats = new double[values.size()];
      for (int i = 0; i < values.size(); i++) {
        stats[i] = Double.parseDouble(((Double) values.elementAt(i)).toString());
      }
      MergeSort m = new MergeSort();
      // stats stays in ascending order; min, max, median, quartiles, pValue and relativeFrequency
      // all depend on that.
      stats = m.sort(stats);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, e.getMessage());
      Vector vector = new Vector();
      for (int i = 0; i < values.size(); i++) {
        if (values.elementAt(i) instanceof Double)
          vector.addElement(values.elementAt(i));
      }
      for (int i = 0; i < vector.size(); i++) {
        if (Double.isNaN(Double.parseDouble(((Double) vector.elementAt(i)).toString()))) {
          vector.removeElementAt(i);
          i--;
        }
      }
      if (vector.size() == 0) {
        vector.addElement(new Double(0.0));
      }
      stats = new double[vector.size()];
      for (int i = 0; i < vector.size(); i++) {
        stats[i] = Double.parseDouble(((Double) vector.elementAt(i)).toString());
      }
      MergeSort m = new MergeSort();
      stats = m.sort(stats);
    }
  }

  //getters
  public double getMean() {
    return mean;
  }

  public double getMeanWithoutOutliers() {
    return adjMean;
  }

  public double getStdDev() {
    return stdDev;
  }

  public double getStdDevWithoutOutliers() {
    return adjDev;
  }

  public double getMedian() {
    return median;
  }

  public double getMax() {
    return maximum;
  }

  public double getMin() {
    return minimum;
  }

  public double getSkewness() {
    return skewness;
  }

  public double getBowleySkewness() {
    return bSkewness;
  }

  //gets the size of the set of double values
  public int getSize() {
    return stats.length;
  }

  //returns a copy of the values
  public double[] getValues() {
    // Returns a copy so callers cannot reorder the sorted array.
    double[] temp = new double[stats.length];
    for (int i = 0; i < temp.length; i++) {
      temp[i] = stats[i];
    }
    return temp;
  }

  //performs several related data analysis operations
  public void calculate() {
    double total = 0, total2 = 0, total3 = 0;
    //calculate mean
    for (int i = 0; i < stats.length; i++) {
      total += stats[i];
    }
    // total is reused in the skewness formula below, so it must keep the plain sum.
    mean = total / stats.length;
    //calculate standard deviation
    double sqDev = 0;
    for (int i = 0; i < stats.length; i++) {
      sqDev += Math.pow(stats[i] - mean, 2);
    }
    // Population form, dividing by n. For 1, 2, 3, 4 the mean is 2.5, the squared deviations sum
    // to 5, and the result is sqrt(1.25), about 1.118.
    stdDev = Math.sqrt(sqDev / stats.length);
    //find minimum and maximum values
    if (stats.length > 1) {
      maximum = stats[stats.length - 1]; //max is last element in sorted array
    } else {
      maximum = stats[0];
    }
    minimum = stats[0]; //min is first element in sorted array
    //find median
    median = findMedian(stats);
    //calculate quartiles
    double[] q1Temp = new double[stats.length / 2];
    double[] q3Temp = new double[stats.length / 2];
    if (stats.length % 2 == 0) {
      for (int i = 0; i < q1Temp.length; i++) {
        q1Temp[i] = stats[i];
        q3Temp[i] = stats[i + q1Temp.length];
      }
    } else if (stats.length % 2 == 1) {
      for (int i = 0; i < q1Temp.length; i++) {
        q1Temp[i] = stats[i];
        q3Temp[i] = stats[i + q1Temp.length + 1];
      }
    }
    q1 = findMedian(q1Temp);
    q3 = findMedian(q3Temp);
    iqr = q3 - q1;
    //Calculate Bowley skewness
    if (iqr != 0) {
      if (stats.length % 2 == 1) {
        bSkewness = (q1 - (2 * stats[stats.length / 2]) + q3) / (q3 - q1);
      } else {
        bSkewness = (q1 - (2 * median) + q3) / (q3 - q1);
      }
    } else {
      bSkewness = 0.0;
    }
    //calculate values needed for skewness coefficient
    total2 = 0;
    total3 = 0;
    for (int i = 0; i < stats.length; i++) {
      total2 += Math.pow(stats[i], 2);
      total3 += Math.pow(stats[i], 3);
    }
    // With total, total2 and total3 as the sums of x, x^2 and x^3, num is n/((n-1)(n-2)) times the
    // sum of cubed deviations and den is the sample variance, giving the adjusted sample skewness.
    // For one or two values the divisors reach zero; a NaN or zero result becomes 0.
    // The divisors are taken in double, as their int products overflow from about 1300 values.
    double num = (2 * Math.pow(total, 3) - 3 * stats.length * total * total2 + Math.pow(stats.length, 2) * total3) / ((double) stats.length * (stats.length - 1) * (stats.length - 2));
    double den = (stats.length * total2 - Math.pow(total, 2)) / ((double) stats.length * (stats.length - 1));
    if (den != 0 && !Double.isNaN(num) && !Double.isNaN(den)) {
      skewness = num / Math.pow(den, 1.5);
    } else {
      skewness = 0;
    }
    //removes outliers, then calculates new mean and standard deviation
    double[] outliers = outliers();
    double adjusted = 0;
    int count = 0;
    for (int i = 0; i < stats.length; i++) {
      // Every copy of an outlying value is excluded. count is 0 only if all values are outliers.
      if (!isInArray(stats[i], outliers)) {
        adjusted += stats[i];
        count++;
      }
    }
    adjMean = count > 0 ? adjusted / count : 0;
    sqDev = 0;
    for (int i = 0; i < stats.length; i++) {
      if (!isInArray(stats[i], outliers)) {
        sqDev += Math.pow(stats[i] - adjMean, 2);
      }
    }
    adjDev = count > 0 ? Math.sqrt(sqDev / count) : 0;
  }

  //Finds the median of the array of values passed to it
  private double findMedian(double[] a) {
    double med = 0;
    // An empty array gives 0, which happens for the quartile halves of a one-value set. For even
    // length, [1, 2, 3, 4] gives 2.5.
    if (a.length < 1) {
    } else if (a.length % 2 == 1) {
      med = a[a.length / 2];
    } else {
      med = (a[a.length / 2] + a[a.length / 2 - 1]) / 2;
    }
    return med;
  }

  //checks whether a value is in an array (element by element)
  private boolean isInArray(double value, double[] a) {
    boolean v = false;
    for (int i = 0; i < a.length; i++) {
      if (a[i] == value) {
        v = true;
      }
    }
    return v;
  }

  //Determines the p-value of a value from the data series
  public double pValue(double value) {
    // Share of values greater than or equal to value. For 1, 2, 2, 5 and value 2 the scan stops at
    // index 1, giving 3/4 = 0.75. Above the maximum it gives 0; at or below the minimum it gives
    // 1.
    int index = 0;
    while (index < stats.length && stats[index] < value) {
      index++;
    }
    return (double) (stats.length - index) / stats.length;
  }

  //Determines the percentile of a value from the data series
  public double percentile(double value) {
    // Share strictly below value, in percent: 25 for the example above.
    return (1.0 - pValue(value)) * 100;
  }

  //Determines the relative frequency of values between two given values
  public double relativeFrequency(double min, double max) {
    // Both limits are inclusive. For 1, 2, 2, 5 with limits 2 and 4, two values match, giving 0.5.
    int index = 0, range = 0;
    while (index < stats.length && stats[index] < min) {
      index++;
    }
    while (index + range < stats.length && stats[index + range] <= max) {
      range++;
    }
    return (double) range / stats.length;
  }

  //determines whether any values are outliers using the 1.5*IQR criterion
  public double[] outliers() {
    // Uses q1, q3 and iqr from calculate(). Values exactly 1.5*IQR beyond a quartile count as
    // outliers. Example: for 1, 2, 3, 4, 5, 6, 100, q1 is 2, q3 is 6 and IQR is 4, so 100 lies 94
    // above q3 and is an outlier. With a zero IQR, any value outside [q1, q3] is an outlier.
    Vector ret = new Vector();
    for (int i = 0; i < stats.length; i++) {
      if ((stats[i] < q1 && q1 - stats[i] >= (1.5 * iqr))
              || (stats[i] > q3 && stats[i] - q3 >= (1.5 * iqr))) {
        ret.add(new Double(stats[i]));
      }
    }
    double[] results = new double[ret.size()];
    for (int i = 0; i < ret.size(); i++) {
      results[i] = Double.parseDouble(((Double) ret.elementAt(i)).toString());
    }
    return results;
  }

  //inner class to sort the values using recursive merge sort algorithm
  private class MergeSort {

    //sorts values
    public double[] sort(double[] values) {
      // Sorts in place and returns the same array. The recursive calls rely on this, since their
      // return values are discarded.
      int size = values.length;
      if (size >= 2) {
        if (size == 2) {
          if (values[0] > values[1]) {
            double temp = values[0];
            values[0] = values[1];
            values[1] = temp;
          }
        } else {
          // Input that is already in order is returned without splitting.
          if (!isSorted(values)) {
            double[] left = new double[size / 2];
            double[] right = new double[size - left.length];
            divide(values, left, right);
            sort(left);
            sort(right);
            merge(values, left, right);
          }
        }
      }
      return values;
    }

    private void divide(double[] values, double[] left, double[] right) {
      for (int i = 0; i < left.length; i++) {
        left[i] = values[i];
      }
      for (int i = 0; i < right.length; i++) {
        right[i] = values[i + left.length];
      }
    }

    private void merge(double[] values, double[] left, double[] right) {
      int index = 0;
      int leftIndex = 0;
      int rightIndex = 0;
      while (leftIndex < left.length && rightIndex < right.length) {
        if (left[leftIndex] < right[rightIndex]) {
          values[index] = left[leftIndex];
          index++;
          leftIndex++;
        } else {
          values[index] = right[rightIndex];
          index++;
          rightIndex++;
        }
      }
      while (leftIndex < left.length) {
        values[index] = left[leftIndex];
        index++;
        leftIndex++;
      }
      while (rightIndex < right.length) {
        values[index] = right[rightIndex];
        index++;
        rightIndex++;
      }
    }

    private boolean isSorted(double[] values) {
      boolean truth = true;
      for (int i = 0; i < values.length - 1; i++) {
        if (values[i] > values[i + 1]) {
          truth = false;
        }
      }
      return truth;
    }
  }
}
